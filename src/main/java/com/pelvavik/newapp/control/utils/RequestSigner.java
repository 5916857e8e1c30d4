package com.pelvavik.newapp.control.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Generates the channel key that a video channel join presents.
 */
public class RequestSigner {

    /**
     * Signs the key for this channel and uid using the "ACS" signature header.
     */
    public static String sign(
            String appId,
            String signKey,
            String channelName,
            int unixTs,
            int randomInt,
            long uid,
            int status) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        return buildSignature(appId, signKey, channelName, unixTs, randomInt, uid, status, "ACS");
    }

    private static String buildSignature(
            String appId,
            String signKey,
            String channelName,
            int unixTs,
            int randomInt,
            long uid,
            int status,
            String header) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        final String FORMAT_REQID = "%s%s%s%s%s%s";
        final String PREFIX = "004";

        // Left-pads with zeros to 10 characters: unixTs 42 becomes "0000000042".
        String _unixTs = ("0000000000" + Integer.toString(unixTs)).substring(Integer.toString(unixTs).length());
        // randomInt is lowercase hex, zero-padded to 8 characters: 255 becomes "000000ff". A
        // negative randomInt gives its 8-digit two's-complement hex.
        String _randomInt = ("00000000" + Integer.toHexString(randomInt)).substring(Integer.toHexString(randomInt).length());
        // uid is treated as an unsigned 32-bit value
        long nuid = uid & 0xffffffffL;
        // After the mask the uid is at most 4294967295, which fits the 10-digit padding; -1
        // becomes "4294967295".
        String _uid = ("0000000000" + Long.toString(nuid)).substring(Long.toString(nuid).length());
        String _status = ("0000000000" + Integer.toString(status)).substring(Integer.toString(status).length());

        // Layout: "004", then the HMAC hex, appId, unixTs, randomInt and status. uid and
        // channelName enter only the HMAC, not the id itself.
        String reqid = String.format(FORMAT_REQID, PREFIX,
                encryptPayload(appId, signKey, channelName, _unixTs, _randomInt, _uid, _status, header),
                appId, _unixTs, _randomInt, _status);
        return reqid;
    }

    private static String encryptPayload(
            String appId,
            String signKey,
            String channelName,
            String _unixTs,
            String _randomInt,
            String _uid,
            String _status,
            String header) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String returnData;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The verifier must hash the same field order: header, appId, unixTs, randomInt,
        // channelName, uid, status. getBytes() uses the platform default charset.
        bos.write(header.getBytes());
        bos.write(appId.getBytes());
        bos.write(_unixTs.getBytes());
        bos.write(_randomInt.getBytes());
        bos.write(channelName.getBytes());
        bos.write(_uid.getBytes());
        bos.write(_status.getBytes());
        // signKey is the HMAC-SHA1 key and never appears in the output.
        returnData = HmacUtils.toHexString(HmacUtils.hmacSha1(signKey, bos.toByteArray()));

        return returnData;
    }
}
