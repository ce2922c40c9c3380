/*
 * Passes the wrapped body's type and length through unchanged. It reports progress after each
 * chunk the body writes.
 */
package io.itit.lib.http.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once. If it is unknown (-1), done is never true.
        long contentLength = contentLength();
        // Counts bytes as they pass into the real sink. For example, a 10000-byte body in chunks
        // of 8192 and 1808 reports 8192/false, then 10000/true.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, contentLength, written == contentLength);
            }
        });
        body.writeTo(counting);
        // The body writes into a buffer, so the flush is needed to push the last bytes through the
        // counter before writeTo returns.
        counting.flush();
    }
}
