/*
 * Mutable holder for one packet's counter, a finished flag and its byte data; increment adds one
 * to the count and setCount overwrites it.
 */
package com.pelvavik.newapp.msgservicelib;

public class PacketState {
    private int count;

    private boolean finished;

    private byte[] data;

    public void increment() {
        count++;
    }

    public byte[] getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
