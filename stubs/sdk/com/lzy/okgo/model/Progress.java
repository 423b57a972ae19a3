// Stand-in for OkGo 3.x's Progress (not served by any registry here): bytes so far of the total.
package com.lzy.okgo.model;

public final class Progress {
    public final float fraction;

    /** totalSize is -1 when the server sends no length. */
    public Progress(long currentSize, long totalSize) {
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
