/*
 * Retrofit interface whose methods each return the raw response body as an RxJava Observable,
 * leaving parsing to the caller. Every method except uploadFile takes the target through @Url, so
 * each call names its own path. The overloads differ in whether they send headers, query, form
 * fields, a raw RequestBody or a map body.
 */
package io.dcloud.zhixue.model;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The calls RxJavaDataImp makes; the first map of a (map, url, ...) call is always the header map. */
public interface ApiService {
    @GET
    Observable<ResponseBody> getData(@Url String url);

    @GET
    Observable<ResponseBody> getData(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Observable<ResponseBody> getDatas(@HeaderMap Map<String, Object> map, @Url String url);

    /**
     * Unlike the (map, url, ...) calls, this GET takes the url first, then the header map, then
     * the query map.
     */
    @GET
    Observable<ResponseBody> getData(@Url String url, @HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map1);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url, @FieldMap Map<String, Object> map1);

    /**
     * The map is not form-encoded here; it is sent as the request body, serialized by whichever
     * converter the Retrofit instance has.
     */
    @POST
    Observable<ResponseBody> postbody(@HeaderMap Map<String, Object> map, @Url String url, @Body HashMap<String, Object> map1);

    /**
     * Same form post as postData with headers and fields, but the field map must be a HashMap.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postDatas(@HeaderMap Map<String, Object> map, @Url String url, @FieldMap HashMap<String, Object> map1);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postData(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url);

    @POST
    Observable<ResponseBody> postData(@Url String url);

    @POST
    Observable<ResponseBody> postData(@Url String url, @Body RequestBody info);

    @POST
    Observable<ResponseBody> postData(@HeaderMap Map<String, Object> map, @Url String url, @Body RequestBody info);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /** Uploads one picture (avatar, feedback screenshot, question picture) for the logged-in student. */
    @Multipart
    @POST("upload/img")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file, @HeaderMap Map<String, Object> map);
}
