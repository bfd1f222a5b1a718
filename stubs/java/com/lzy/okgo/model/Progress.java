// Stand-in for OkGo 3.x's com.lzy.okgo.model.Progress: how far an upload or a download has come.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes sent or received so far. */
    public long currentSize;
    /** Bytes in all, -1 when the length is not known. */
    public long totalSize;
    /** currentSize / totalSize, from 0 to 1. */
    public float fraction;
}
