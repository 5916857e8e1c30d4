/*
 * Mutable holder for a transfer's counts, type and file name; clearFileName resets only the name
 * to null.
 */
package com.pelvavik.newapp.model.constants;

public class TransferInfo {
    public int totalCount;
    public int currentIndex;
    public int transferType;
    public String fileName;

    public void clearFileName(){
        this.fileName = null;
    }
}
