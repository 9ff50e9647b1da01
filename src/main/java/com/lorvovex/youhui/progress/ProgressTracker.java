/*
 * Adds download progress tracking to an OkHttp client builder and forwards updates to one static
 * listener. attachProgress registers an interceptor that swaps each response body for a
 * ProgressResponseBody wired to a callback. That callback logs the percentage and, if a listener
 * has been set through setProgressListener, fills the shared ProgressInfo and posts it. The
 * listener may be set before or after attaching, because the callback reads it on each update.
 */
package com.lorvovex.youhui.progress;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ProgressTracker {

    private static ProgressListener listener;
    private static ProgressInfo progressInfo = new ProgressInfo();

    public static OkHttpClient.Builder attachProgress(OkHttpClient.Builder okBuilder) {
        // A null builder gets a fresh one, so the method always returns a usable builder.
        if (okBuilder == null)
            okBuilder = new OkHttpClient.Builder();

        final ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // This guard avoids dividing by zero or by an unknown length of -1; for example,
                // 512 of 2048 bytes logs 25% done.
                if (total > 0) {
                    Log.d("progress:", String.format("%d%% done\n", (100 * progress) / total));
                }
                if (listener != null) {
                    // One static ProgressInfo is refilled and posted for every update of every
                    // request.
                    progressInfo.setBytesRead(progress);
                    progressInfo.setContentLength(total);
                    progressInfo.setDone(done);
                    listener.postProgress(progressInfo);
                }
            }
        };

        okBuilder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Added through interceptors(), so it wraps the body of the response that the call
                // finally returns.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressCallback))
                        .build();
            }
        });

        return okBuilder;
    }

    public static void setProgressListener(ProgressListener progressListener) {
        listener = progressListener;
    }
}
