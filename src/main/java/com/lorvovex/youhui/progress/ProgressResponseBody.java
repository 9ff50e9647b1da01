/*
 * Wraps an OkHttp response body so that reading it reports progress. Content type and length come
 * straight from the wrapped body. source wraps the wrapped body's source in a counting
 * ForwardingSource, buffered once and cached. Each read adds to a running total and calls the
 * callback with that total, the content length and a done flag.
 */
package com.lorvovex.youhui.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wrapping a response body to intercept the progressCallback
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressCallback progressCallback;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback progressCallback) {
        this.delegate = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated calls share one buffer and one running count instead of
        // restarting over a fresh wrapper.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks end of stream and must not lower the total; reads of 8192, 8192 and
                // then -1 report 8192, 16384, and 16384 with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // The total passed is the wrapped body's contentLength, which OkHttp gives as -1
                // when the length is unknown.
                progressCallback.onProgress(totalBytesRead, delegate.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
