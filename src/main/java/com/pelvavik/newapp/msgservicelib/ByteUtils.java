/*
 * Static helpers that turn byte arrays into hex strings and back, read and write big-endian 16-,
 * 32- and 64-bit integers at an offset in a buffer the caller supplies, and hash a string to
 * lowercase MD5 hex. The methods share no state and none calls another. The caller must make sure
 * the offsets stay in bounds.
 */
package com.pelvavik.newapp.msgservicelib;

import android.annotation.SuppressLint;

import java.security.MessageDigest;

public class ByteUtils {

	   /**
     * encode hex strings into bytes
     * @param hex string that you want to encode
     * @return encoded byte array
     */
    public static byte[] hexToBytes(String hex) {
        // An odd-length string gets a leading zero so every byte has two digits, e.g. "ABC"
        // becomes "0ABC" and decodes to {0x0A, 0xBC}.
        if (hex.length() % 2 == 1)
            hex = "0" + hex;
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // The first character of each pair is the high nibble and the second is added as the
            // low nibble. The input is expected to hold only hex digits.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * encode bytes into hex strings
     * @param bytes ready to encode byte array
     * @return encoded hex string
     */
    @SuppressLint("DefaultLocale")
	public static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so (byte)-1 prints as "ff" and not
            // "ffffffff". One-digit results are padded to two.
            String intStr = Integer.toHexString(0xFF & (int) bytes[i]);
            if (intStr.length() == 1)
                buf.append('0');
            buf.append(intStr);
        }

        // The result is uppercase, e.g. {0x0A, 0xBC} gives "0ABC". md5 below returns lowercase
        // instead.
        return buf.toString().toUpperCase();
    }

	public static short readShort(byte[] buffer, int index) {
		short back;
		// Big-endian: buffer[index] is the high byte. {0xFF, 0xFE} gives 0xFFFE, which the short
		// cast turns into -2.
		back = (short) ((short) ((buffer[index] << 8) & 0xFF00) +
				(short) (buffer[index + 1] & 0x00FF));
		
		return back;
	}
	
	public static int readUnsignedShort(byte[] buffer, int index) {
		int back;
		// Same byte order as readShort, but the result stays an int from 0 to 65535, so {0xFF,
		// 0xFE} gives 65534.
		back = ((buffer[index] << 8) & 0x0000FF00) + (buffer[index + 1] & 0x000000FF);
		
		return back;
	}
	
	public static int readInt(byte[] buffer, int index) {
		int back;
		// Each byte is masked after shifting so the sign of the promoted byte cannot spill into
		// higher bits. buffer[index] becomes the most significant byte.
		back = ((buffer[index] << 24) & 0xFF000000) +
				((buffer[index + 1] << 16) & 0x00FF0000) +
				((buffer[index + 2] << 8) & 0x0000FF00) +
				(buffer[index + 3] & 0x000000FF);
		
		return back;
	}
	
	public static void writeInt(int integer, byte[] b, int off) {
		// Writes off..off+3 with the most significant byte at off, the inverse of readInt.
		b[off + 3] = (byte) (integer & 0xFF);
		b[off + 2] = (byte) ((integer >> 8) & 0xFF);
		b[off + 1] = (byte) ((integer >> 16) & 0xFF);
		b[off] = (byte) ((integer >> 24) & 0xFF);
	}

	public static void writeLong(long longg, byte[] b, int off) {
		// Big-endian across off..off+7, with the most significant byte at off.
		b[off + 7] = (byte) (longg & 0xFF);
		b[off + 6] = (byte) ((longg >> 8) & 0xFF);
		b[off + 5] = (byte) ((longg >> 16) & 0xFF);
		b[off + 4] = (byte) ((longg >> 24) & 0xFF);
		b[off + 3] = (byte) ((longg >> 32) & 0xFF);
		b[off + 2] = (byte) ((longg >> 40) & 0xFF);
		b[off + 1] = (byte) ((longg >> 48) & 0xFF);
		b[off] = (byte) ((longg >> 56) & 0xFF);
	}
	
	public static void writeShort(short shortt, byte[] b, int off) {
		// High byte at off, low byte at off + 1, the inverse of readShort.
		b[off + 1] = (byte) (shortt & 0xFF);
		b[off] = (byte) ((shortt >> 8) & 0xFF);
	}
	
	public static String md5(String content) {
		MessageDigest dig;
		try {
			// If the algorithm lookup fails, the method returns an empty string instead of
			// throwing.
			dig = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = content.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		
		for (int i = 0; i < charArray.length; i++) {
			// The cast keeps only the low 8 bits of each char. Characters 0 to 255 map one-to-one,
			// and higher characters lose their upper bits before hashing.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = dig.digest(byteArray);
		
		StringBuffer hexValue = new StringBuffer();
		
		// Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest yields 32
		// characters.
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			
			hexValue.append(Integer.toHexString(val));
		}
		
		return hexValue.toString();
	}
	
	public static long bytesToLong(byte[] b) {
		// Only the first 8 bytes are used, read big-endian, e.g. {0x01, 0x02} gives 258. An empty
		// array gives 0.
		int l = b.length;
		if (l > 8) {
			l = 8;
		}
		
		long target = 0;
		for (int i = 0; i < l; i++) {
			target <<= 8;
			target |= (long)(0x00000000000000FF & b[i]);
		}
		
		return target;
	}
}
