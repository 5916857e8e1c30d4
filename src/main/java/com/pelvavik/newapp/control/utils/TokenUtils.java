/*
 * generateToken joins its fields with colons and appends a signature from md5, which hashes the
 * UTF-8 text and writes it as lower-case hex.
 */
package com.pelvavik.newapp.control.utils;

import java.security.MessageDigest;

/**
 * 信令登录用的令牌：版本、appId、过期时间（秒）和对账号、appId、证书、过期时间的 MD5 签名
 */
public class TokenUtils {

    public static String generateToken(String appId, String certificate, String account, long expiredTs) {
        // The four values are concatenated without separators before hashing; appId "a" and
        // expiredTs 100 give "1:a:100:" followed by 32 hex digits.
        String sign = md5(account + appId + certificate + expiredTs);
        return "1:" + appId + ":" + expiredTs + ":" + sign;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty signature, so the token then ends in a colon.
            return "";
        }
    }
}
