// Stand-in for OkGo 3.x's Progress (not served by any registry here): bytes so far of the total.
package com.lzy.okgo.model;

public final class Progress {
    public final long currentSize;
    /** -1 when the server sends no length. */
    public final long totalSize;
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
