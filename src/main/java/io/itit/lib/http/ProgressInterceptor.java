/*
 * Stateless OkHttp interceptor, shared as a single instance, that delegates each call to
 * HttpUtils.proceedWithProgress so responses come back with progress-reporting bodies.
 */
package io.itit.lib.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {
    private static final ProgressInterceptor instance = new ProgressInterceptor();

    private ProgressInterceptor() {
    }

    public static Interceptor create() {
        return instance;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return HttpUtils.proceedWithProgress(chain);
    }
}
