/*
 * Builds the app's shared pair of ApiService proxies over one OkHttp client with 15 s connect and
 * 30 s read timeouts, RxJava2 call adapters and Gson conversion. Every request passes the
 * interceptor, which calls redirect. redirect reads the system property on each request, so
 * setting or clearing it affects the next call without rebuilding the client.
 */
package io.dcloud.zhixue.model;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp for ApiService. The system property {@value #SERVER} (for example
 * http://127.0.0.1:8080) sends every request to that server with its path and query unchanged;
 * without it requests go to the hosts the code names.
 */
public class ApiServiceManager {
    public static final String SERVER = "zhixue.server";
    private static final String BASE_URL = "https://student.api.edu-platform.example/";
    private static ApiServiceManager manager;
    private final ApiService apiService;
    private final ApiService apiServices;

    private ApiServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        // Each build() makes a new Retrofit from the same builder, so both proxies share the
        // client and its interceptor.
        apiService = builder.baseUrl(BASE_URL).build().create(ApiService.class);
        apiServices = builder.baseUrl(BASE_URL).build().create(ApiService.class);
    }

    /**
     * Creates the instance on first use; synchronized so that callers arriving together on the
     * first call cannot build two clients.
     */
    public static synchronized ApiServiceManager getManagerInstance() {
        if (manager == null) {
            manager = new ApiServiceManager();
        }
        return manager;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getApiServices() {
        return apiServices;
    }

    static Request redirect(Request request) {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return request;
        }
        // HttpUrl.get throws IllegalArgumentException unless the property is a full http or https
        // URL; of it, only the scheme, host and port are used.
        HttpUrl to = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(url).build();
    }
}
