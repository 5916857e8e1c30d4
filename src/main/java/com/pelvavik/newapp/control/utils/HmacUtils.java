/*
 * Package-private helpers that compute an HMAC-SHA1 over bytes and turn byte arrays into lowercase
 * hex.
 */
package com.pelvavik.newapp.control.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    static String toHexString(byte[] array) {
        StringBuilder builder = new StringBuilder();
        for (byte b : array) {
            // Each byte becomes two hex digits, with negative bytes treated as unsigned, so -1
            // gives "ff" and a 20-byte HMAC-SHA1 result gives 40 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
    static byte[] hmacSha1(String key, byte[] value) throws InvalidKeyException, NoSuchAlgorithmException {
        // The key string is encoded with the platform default charset, so its bytes depend on how
        // the device is configured.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "RAW");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value);
    }

}
