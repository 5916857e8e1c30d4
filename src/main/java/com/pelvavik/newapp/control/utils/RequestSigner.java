package com.pelvavik.newapp.control.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Generates signed request ids.
 */
public class RequestSigner {

    /**
     * Signs a request using the "ACS" signature header.
     */
    public static String sign(
            String akey,
            String skey,
            String reserve,
            int type,
            int cid,
            long nonce,
            int status) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        return buildSignature(akey, skey, reserve, type, cid, nonce, status, "ACS");
    }

    private static String buildSignature(
            String akey,
            String skey,
            String reserve,
            int type,
            int cid,
            long nonce,
            int status,
            String header) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        final String FORMAT_REQID = "%s%s%s%s%s%s";
        final String PREFIX = "004";

        // Left-pads with zeros to 10 characters: type 42 becomes "0000000042".
        String _type = ("0000000000" + Integer.toString(type)).substring(Integer.toString(type).length());
        // cid is lowercase hex, zero-padded to 8 characters: 255 becomes "000000ff". A negative
        // cid gives its 8-digit two's-complement hex.
        String _cid = ("00000000" + Integer.toHexString(cid)).substring(Integer.toHexString(cid).length());
        // nonce is treated as an unsigned 32-bit value
        long nnonce = nonce & 0xffffffffL;
        // After the mask the nonce is at most 4294967295, which fits the 10-digit padding; -1
        // becomes "4294967295".
        String _nonce = ("0000000000" + Long.toString(nnonce)).substring(Long.toString(nnonce).length());
        String _status = ("0000000000" + Integer.toString(status)).substring(Integer.toString(status).length());

        // Layout: "004", then the HMAC hex, akey, type, cid and status. Nonce and reserve enter
        // only the HMAC, not the id itself.
        String reqid = String.format(FORMAT_REQID, PREFIX,
                encryptPayload(akey, skey, reserve, _type, _cid, _nonce, _status, header),
                akey, _type, _cid, _status);
        return reqid;
    }

    private static String encryptPayload(
            String akey,
            String skey,
            String reserve,
            String _type,
            String _cid,
            String _nonce,
            String _status,
            String header) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String returnData;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The verifier must hash the same field order: header, akey, type, cid, reserve, nonce,
        // status. getBytes() uses the platform default charset.
        bos.write(header.getBytes());
        bos.write(akey.getBytes());
        bos.write(_type.getBytes());
        bos.write(_cid.getBytes());
        bos.write(reserve.getBytes());
        bos.write(_nonce.getBytes());
        bos.write(_status.getBytes());
        // skey is the HMAC-SHA1 key and never appears in the output.
        returnData = HmacUtils.toHexString(HmacUtils.hmacSha1(skey, bos.toByteArray()));

        return returnData;
    }
}
