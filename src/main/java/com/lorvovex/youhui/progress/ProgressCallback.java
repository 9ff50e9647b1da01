/*
 * Called on every read with the bytes so far, the total length and whether the stream has ended.
 */
package com.lorvovex.youhui.progress;

public interface ProgressCallback {
    void onProgress(long progress, long total, boolean done);
}
