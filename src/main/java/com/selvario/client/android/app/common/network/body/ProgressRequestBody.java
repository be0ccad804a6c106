/*
 * Keeps the whole payload in memory and copies it to the sink in chunks of 4096 bytes, passing the
 * listener the rounded share sent after each chunk. Size and content type come straight from the
 * constructor arguments.
 */
package com.selvario.client.android.app.common.network.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Request body that reports the progress of the bytes sent.
 */
public class ProgressRequestBody extends RequestBody {
    private MediaType mediaType = null;
    private byte[] bytes = null;
    private ProgressListener listener = null;

    public ProgressRequestBody(MediaType mediaType, byte[] bytes, ProgressListener listener) {
        this.mediaType = mediaType;
        this.bytes = bytes;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long totalBytes = this.bytes.length;
        byte[] buffer = new byte[4096];

        long bytesSent = 0;
        int read;

        ByteArrayInputStream in = new ByteArrayInputStream(this.bytes);
        // For 10000 bytes, chunks end at 4096, 8192 and 10000, giving 41, 82 and 100. An empty
        // array ends the loop at once, so nothing is reported and no division by zero happens.
        while ((read = in.read(buffer)) != -1) {
            sink.write(buffer, 0, read);

            bytesSent += read;

            if (this.listener != null) {
                this.listener.onProgress((int) Math.round(bytesSent / (double) totalBytes * 100));
            }
        }
    }
}
