/*
 * Base type for progress receivers. Subclasses decide how postProgress delivers a ProgressInfo and
 * how handleMessage turns a message into an onProgress call.
 */
package com.lorvovex.youhui.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ProgressListener {
    protected abstract void onProgress(long currentBytes, long totalBytes, boolean done);
    protected abstract void postProgress(ProgressInfo progressInfo);
    protected abstract void handleMessage(Message msg);

    /**
     * Android Handler running on the looper passed in; it forwards each message it receives to its
     * listener's handleMessage.
     */
    protected static class ProgressHandler extends Handler {

        private ProgressListener listener;

        public ProgressHandler(ProgressListener listener, Looper looper) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            listener.handleMessage(msg);
        }
    }
}
