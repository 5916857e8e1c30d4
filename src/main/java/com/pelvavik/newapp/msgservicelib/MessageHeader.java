/*
 * Packs a fixed 32-byte message header and unpacks it again. encode writes the fields into the
 * shared buffer at fixed offsets and returns that same array. decode copies 32 incoming bytes into
 * the buffer and reads the fields back from the same offsets: the shorts at 0 to 12, the clock
 * seed at 14, timestamp at 16, session id at 20 and the 8-byte iv at 24 to 31.
 */
package com.pelvavik.newapp.msgservicelib;

import java.util.Calendar;

/**
 * 用于处理消息头的编码、解码
 */

public class MessageHeader {
    int sessionId;
    short version = 32;
    short kind = 21;
    public short channel = 3;
    short flags = 256;
    int timestamp;
    /**
     * Computed from the local clock when the instance is built; decode overwrites it with the
     * received value.
     */
    int clockSeed = timeSeed(); //时间戳种子
    short sequence = 6;
    short payloadLength;
    short crc;

    public byte[] iv = new byte[8];

    public byte[] buffer = new byte[32];


    public MessageHeader(long id) {
        ByteUtils.writeLong(id, iv, 0);
    }

    public int getLength() {
        return buffer.length;
    }

    /**
     * The source array must hold at least 32 bytes, or the arraycopy throws.
     */
    public void decode(byte[] buffer) {
        System.arraycopy(buffer, 0, this.buffer, 0, 32);
        version = ByteUtils.readShort(this.buffer, 0);
        kind = ByteUtils.readShort(this.buffer, 2);
        channel = ByteUtils.readShort(this.buffer, 4);
        flags = ByteUtils.readShort(this.buffer, 6);
        sequence = ByteUtils.readShort(this.buffer, 8);
        payloadLength = ByteUtils.readShort(this.buffer, 10);
        crc = ByteUtils.readShort(this.buffer, 12);
        clockSeed = ByteUtils.readUnsignedShort(this.buffer, 14);
        timestamp = ByteUtils.readInt(this.buffer, 16);
        sessionId = ByteUtils.readInt(this.buffer, 20);
        System.arraycopy(this.buffer, 24, this.iv, 0, 8);
    }

    public int checksum() {
        // Shift binds looser than plus, so kind, channel and flags are summed and then moved into
        // the high 16 bits. With the defaults, (21+3+256)<<16 plus (6+0+0) gives 18350086.
        return (kind + channel + flags << 16) + ((sequence + payloadLength + crc) & 0xffff);
    }

    public short timeSeed() {
        Calendar calendar = Calendar.getInstance();
        // Puts the minute in the high byte and the second in the low one; at 34 min 56 s this is
        // 34*256+56 = 8760.
        return (short) ((calendar.get(Calendar.MINUTE) << 8) + calendar.get(Calendar.SECOND));
    }

    public byte[] encode() {
        ByteUtils.writeShort(version, buffer, 0);
        ByteUtils.writeShort(kind, buffer, 2);
        ByteUtils.writeShort(channel, buffer, 4);
        ByteUtils.writeShort(flags, buffer, 6);
        ByteUtils.writeShort(sequence, buffer, 8);
        ByteUtils.writeShort(payloadLength, buffer, 10);
        ByteUtils.writeShort(crc, buffer, 12);
        ByteUtils.writeShort((short) clockSeed, buffer, 14);
        ByteUtils.writeInt(timestamp, buffer, 16);
        ByteUtils.writeInt(sessionId, buffer, 20);
        System.arraycopy(iv, 0, buffer, 24, 8);
        return buffer;
    }
}
