/*
 * Receives the bytes moved so far, the total length and whether the transfer has finished.
 */
package io.itit.lib.http.retrofit;

public interface ProgressListener {

    void onProgress(long bytesWritten, long contentLength, boolean done);
}
