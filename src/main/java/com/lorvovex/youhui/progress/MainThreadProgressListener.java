/*
 * Delivers progress on the main thread. postProgress wraps the info in a message with code 1 and
 * sends it to a handler bound to the main looper. handleMessage then unpacks it there and calls
 * onProgress, which subclasses implement.
 */
package com.lorvovex.youhui.progress;

import android.os.Looper;
import android.os.Message;

public abstract class MainThreadProgressListener extends ProgressListener {

    protected ProgressHandler handler = new ProgressHandler(this, Looper.getMainLooper());

    @Override
    protected void postProgress(ProgressInfo progressInfo) {
        handler.obtainMessage(1, progressInfo).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                onProgress(progressInfo.getBytesRead(), progressInfo.getContentLength(), progressInfo.isDone());
                break;
            // Messages with any code other than 1 are ignored.
            default:
                break;
        }
    }
}
