/*
 * Holds one process-wide Retrofit client and the AppApis proxy built from it, and offers helpers
 * that upload a file, fetch a URL as text and send a login request. Every response coming through
 * the network layer has its body rewrapped so that ProgressReporter receives progress, which
 * postUploadProgress turns into a percentage MessageEvent on the default EventBus. Uploads report
 * their outcome as an UploadMessageEvent on the same bus rather than returning it. The static
 * setup runs once, when the class is first used, so ITITApplication.BASIC_URL must already hold
 * its final value by then.
 */
package io.itit.lib.http;

import com.orhanobut.logger.Logger;

import io.itit.lib.ITITApplication;
import io.itit.lib.event.MessageEvent;
import io.itit.lib.event.UploadMessageEvent;
import io.itit.lib.http.data.UploadData;
import io.itit.lib.http.retrofit.AppApis;
import io.itit.lib.http.retrofit.ProgressRequestBody;
import io.itit.lib.http.retrofit.ProgressResponseBody;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Http Utils
 * */

public class HttpUtils {

    public static final int LOGIN = 1;
    public static final int UPLOAD_IMG = 2;
    public static final int UPLOAD_IMG_CAMERA = 3;
    public static final int GET_VERSION = 4;
    public static final int UPLOAD_REC = 4;
    public static final int WX_PAY = 5;
    public static String PACK_NAME = "webroot.zip";
    public static final int WX_LOGIN = 6;
    public static final int UPLOAD_VIDEO_CAMERA = 5;
    public static Retrofit retrofit;
    public static AppApis appApis;

    static {

        // A network interceptor sees responses straight from the network, so each of them gets its
        // body wrapped for progress reporting.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(ProgressInterceptor.create())
                .build();

        Logger.d("url is " + ITITApplication.BASIC_URL);

        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a malformed URL or one not
        // ending in '/'; thrown here, that fails class initialization.
        retrofit = new Retrofit.Builder()
                .baseUrl(ITITApplication.BASIC_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        appApis = retrofit.create(AppApis.class);

    }

    /**
     * Proceeds with the request unchanged and swaps only the response body for a
     * ProgressResponseBody that wraps the original and reports to the shared ProgressReporter;
     * newBuilder keeps status and headers.
     */
    static Response proceedWithProgress(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), ProgressReporter.create()))
                .build();
    }

    static void postUploadProgress(long bytesWritten, long totalSize, boolean done) {
        // Truncating integer percentage: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99. A
        // totalSize of 0 or less, as for an unknown length, yields 0 instead of an infinite or NaN
        // result. The done flag is not used.
        int progress = totalSize > 0 ? (int) (bytesWritten * 1.0 / totalSize * 100) : 0;

        // The percentage travels as a string payload.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE, progress + ""));
    }

    public static void uploadFile(String path, int type, String url, String fileName) {

        Logger.d("path is " + path + ",URL is " + url);

        File file = new File(path);

        RequestBody requestFile =
                ProgressRequestBody.create(MediaType.parse("multipart/form-data"),
                        file);

        // Wraps the file body so bytes written while sending are turned into a percentage,
        // computed as in postUploadProgress. These values are only logged and not posted to the
        // bus.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile,
                (bytesWritten, contentLength, done) -> Logger.d("upload progress is " + ((contentLength > 0) ?
                        (int) (bytesWritten * 1.0 / contentLength * 100) : 0)));

        // Sent as the multipart part named "file", with fileName as the filename the server sees,
        // independent of the name on disk.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", fileName, progressRequestBody);

        Call<UploadData> call;
        call = appApis.uploadFile(body, url);
        // Asynchronous: the method returns at once, and the result arrives later through the
        // callbacks below.
        call.enqueue(new Callback<UploadData>() {

            @Override
            public void onResponse(Call<UploadData> call, retrofit2.Response<UploadData> response) {
                // Retrofit leaves body null for non-2xx responses, so any such response is
                // reported as a failed upload.
                if (response.body() != null) {
                    // 上传成功后，返回的附件ID

                    EventBus.getDefault().post(new UploadMessageEvent(response.body().attachId));
                } else {
                    Logger.e("uploadFile failed:" + response.raw().toString());
                    EventBus.getDefault().post(new UploadMessageEvent(false));
                }
            }

            @Override
            public void onFailure(Call<UploadData> call, Throwable t) {
                Logger.e("uploadFile failed:" + t.getLocalizedMessage());
                EventBus.getDefault().post(new UploadMessageEvent(false));
            }
        });
    }

    //微信支付时获取json数据，返回String
    public static String wechatPay(String url) {
        // Returned when the request throws, so callers always get parseable JSON rather than an
        // exception.
        String json = "{}";
        try {
            Logger.d("url is " + url);
            // Blocks the calling thread, because httpGet is synchronous.
            json = httpGet(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    //阻塞直到数据返回，通过字符获取接口数据
    public static String httpGet(String url) throws Exception {
        String json;
        Call<ResponseBody> call;
        call = appApis.httpGet(url);
        // execute runs the call synchronously on the current thread. Android forbids network
        // access on the main thread, so callers must run this on a background thread.
        retrofit2.Response<ResponseBody> response = call.execute();
        if (!response.isSuccessful()) {
            // Non-2xx codes become an IOException carrying the status, e.g. "HTTP 404".
            throw new IOException("HTTP " + response.code());
        }
        // string() reads the whole body into memory and closes it, so the body can be read only
        // once.
        json = response.body().string();
        return json;
    }

    public static void wxLogIn(String openId, String accessToken) {
        Call<ResponseBody> call;

        call = appApis.wxLogIn(openId, accessToken);
        // Both callbacks are empty, so the response and any failure are discarded and nothing is
        // reported back.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
