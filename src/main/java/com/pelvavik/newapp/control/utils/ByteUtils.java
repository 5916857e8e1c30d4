package com.pelvavik.newapp.control.utils;

import java.nio.ByteBuffer;

/**
 * Conversion helpers between primitive values and byte arrays.
 */
public class ByteUtils {
    /**
     * Converts an 8-byte little-endian array into a long value.
     */
    public static long bytesToLong(byte[] bytes) {
        // Each byte is masked after widening so sign extension cannot spill into higher bits; byte
        // -1 at index 0 contributes 0xFF, not -1. Needs at least 8 bytes.
        return (0xffL & (long)bytes[0]) | (0xff00L & ((long)bytes[1] << 8)) | (0xff0000L & ((long)bytes[2] << 16)) | (0xff000000L & ((long)bytes[3] << 24))
                | (0xff00000000L & ((long)bytes[4] << 32)) | (0xff0000000000L & ((long)bytes[5] << 40)) | (0xff000000000000L & ((long)bytes[6] << 48)) | (0xff00000000000000L & ((long)bytes[7] << 56));
    }
    private static ByteBuffer buffer = ByteBuffer.allocate(8);


    /**
     * Converts an int into a 4-byte big-endian array.
     */
    public static byte[] intToBytes(int value) {
        // Big-endian, unlike longToBytes and bytesToLong, which are little-endian.
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * Converts a long into an 8-byte little-endian array.
     */
    public static byte[] longToBytes(long value) {
        // Byte 0 holds the lowest 8 bits: 0x0102 becomes {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
        byte[] src = new byte[8];
        src[0] = (byte) (value & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[4] = (byte) ((value >> 32) & 0xFF);
        src[5] = (byte) ((value >> 40) & 0xFF);
        src[6] = (byte) ((value >> 48) & 0xFF);
        src[7] = (byte) ((value >> 56) & 0xFF);
        return src;
    }
}
