/*
 * Builds Retrofit ApiService clients that log bodies and use 30-second connect and read timeouts.
 * It caches the client for HOST and rebuilds it when HOST changes.
 */
package com.yt.ythyflylibrary.base.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The project server's client. HOST is the base URL the host app hands over (the "host" extra);
 * the client is built again when HOST changes.
 */
public class UploadApi {
    public static String HOST;
    private static ApiService mAPI;
    private static String mHost;

    /**
     * HOST must be set before the first call. Once a service is cached, it is reused while HOST
     * equals the host it was built for.
     */
    public static ApiService getRxApi() {
        if (mAPI != null && HOST.equals(mHost))
            return mAPI;
        mAPI = create(HOST, ApiService.class);
        mHost = HOST;
        return mAPI;
    }

    static <S> S create(String host, Class<S> service) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // ResponseConverterFactory is added before the Gson converter, and Retrofit asks converter
        // factories in the order they were added. So it claims BaseResponse types first and can
        // turn a 401 code into a TokenException, while the Gson converter handles every other
        // type.
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(service);
    }
}
