/*
 * Single shared ProgressListener with no state that forwards every progress report unchanged to
 * HttpUtils.postUploadProgress, which posts it as a percentage event.
 */
package io.itit.lib.http;

import io.itit.lib.http.retrofit.ProgressListener;

final class ProgressReporter implements ProgressListener {
    private static final ProgressReporter instance = new ProgressReporter();

    private ProgressReporter() {
    }

    public static ProgressListener create() {
        return instance;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize, boolean done) {
        HttpUtils.postUploadProgress(bytesWritten, totalSize, done);
    }
}
