/*
 * Builds one Retrofit service for an IP-location endpoint on first use, caches it, and exposes a
 * single call through it. getLocation asks getRxApi for the cached ApiServiceLocation, sends the
 * request with the caller's key, and composes the result with RxSchedulers.io_main(). The base URL
 * is the system property ythy.iplocation.host if it is set, else HOST. It is read only when the
 * service is first built, because mAPI is reused after that.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.data.IPLocationBean;
import com.yt.ythyflylibrary.base.rx.RxSchedulers;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiLocation {
    /**
     * Retrofit rejects a base URL that does not end in a slash, so any value set through
     * ythy.iplocation.host must end in one as well.
     */
    public static final  String HOST = "https://restapi.amap.com/v3/";
    /**
     * Null until the first getRxApi call, then shared by every later request.
     */
    private static ApiServiceLocation mAPI;
    public static Observable<IPLocationBean> getLocation(String key) {
        return getRxApi().getLocation(key)
                .compose(RxSchedulers.<IPLocationBean>io_main());
    }

    public static ApiServiceLocation getRxApi() {
        if (mAPI != null)
            return mAPI;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                return chain.proceed(builder.build());
            }
        });
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the request line, headers and full bodies of each exchange, and the key
        // query parameter appears in the logged URL.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);
        OkHttpClient clientBuilder = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();

        // Retrofit tries converter factories in the order they were added, so
        // ResponseConverterFactory is offered each body type first and Gson only gets types it
        // declines.
        Retrofit build = new Retrofit.Builder()
                .baseUrl(System.getProperty("ythy.iplocation.host", HOST))
                .client(clientBuilder)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        mAPI = build.create(ApiServiceLocation.class);
        return mAPI;
    }
}
