/*
 * Keeps download progress in plain mutable fields, with no synchronization and no check that
 * bytesRead stays within contentLength. Check contentLength before computing a share: 512 read of
 * 2048 gives 512 * 100 / 2048 = 25%, while a total of -1 would give a meaningless negative value.
 */
package com.lorvovex.youhui.progress;

/**
 * How far a download has got: bytes read, the total (-1 when unknown) and whether it ended.
 */
public class ProgressInfo {
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
