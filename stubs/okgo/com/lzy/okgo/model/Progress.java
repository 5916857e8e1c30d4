// Stand-in for OkGo's com.lzy.okgo.model.Progress: how far an upload or download has got (totalSize -1 when unknown).
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public long currentSize;
    public long totalSize;
    public float fraction;
    public Throwable exception;

    public Progress(String tag, long currentSize, long totalSize) {
        this.tag = tag;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", " + currentSize + "/" + totalSize + ", fraction=" + fraction
                + (exception != null ? ", exception=" + exception : "") + "}";
    }
}
