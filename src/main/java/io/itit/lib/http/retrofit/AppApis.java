/*
 * Retrofit interface for the backend. Paths are relative to the base URL. Methods returning
 * Observable run when subscribed. Methods returning Call run when the caller executes or enqueues
 * them. Calls taking @Url may use a full or relative URL, which replaces the path.
 */
package io.itit.lib.http.retrofit;

import io.itit.lib.http.data.AliPay;
import io.itit.lib.http.data.UploadData;
import io.itit.lib.http.data.Version;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The backend's calls, relative to ITITApplication.BASIC_URL.
 */
public interface AppApis {

    @GET("version")
    Observable<Version> getVersion();

    @Streaming
    @GET("package/{version}")
    Observable<ResponseBody> downloadPackage(@Path("version") int version);

    @FormUrlEncoded
    @POST
    Observable<AliPay> aliPay(@Url String url, @FieldMap Map<String, String> fields);

    @Multipart
    @POST
    Call<UploadData> uploadFile(@Part MultipartBody.Part file, @Url String url);

    @GET
    Call<ResponseBody> httpGet(@Url String url);

    /**
     * The two values are sent as form fields named openId and accessToken.
     */
    @FormUrlEncoded
    @POST("wxLogin")
    Call<ResponseBody> wxLogIn(@Field("openId") String openId, @Field("accessToken") String accessToken);
}
