/*
 * Wraps ApiServiceTest in static methods that share one lazily built Retrofit service. Each
 * wrapper gets the service from getRxApi, makes the matching call and composes the Observable with
 * RxSchedulers.io_main(). CameraList is the exception: it composes handleResult with a context
 * from UiUtils, which turns the BaseResponse<List<CameraBean>> stream into a bare List<CameraBean>
 * stream. The base URL is the ythy.account.host system property, else HOST, and it is read only
 * when the service is first built.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.body.LoginBody;
import com.yt.ythyflylibrary.base.body.ModifyPasswordBody;
import com.yt.ythyflylibrary.base.body.RegisterBody;
import com.yt.ythyflylibrary.base.body.VerificationCodeLoginBody;
import com.yt.ythyflylibrary.base.data.AuthDto;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.rx.BaseResponse;
import com.yt.ythyflylibrary.base.rx.RxSchedulers;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiTest  {
    /**
     * Ends in a slash because Retrofit requires it, and any ythy.account.host override needs one
     * too.
     */
    public static final String HOST = "https://cloud.vendor.example:5001/";
    /**
     * Null until getRxApi first runs, and then reused by every wrapper, so the timeouts, logging
     * level and host are fixed after that first build.
     */
    private static ApiServiceTest mAPI;
    public static Observable<BaseResponse> GetRegisterVerifyCode(VerificationCodeLoginBody verificationCodeLoginBody) {
        return getRxApi().GetRegisterVerifyCode(verificationCodeLoginBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetResetVerifyCode(VerificationCodeLoginBody verificationCodeLoginBody) {
        return getRxApi().GetResetVerifyCode(verificationCodeLoginBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetRegister(RegisterBody registerBody) {
        return getRxApi().GetRegister(registerBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetLoginVerifyCode(VerificationCodeLoginBody loginBody) {
        return getRxApi().GetLoginVerifyCode(loginBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetVerifyLogin(LoginBody loginBody) {
        return getRxApi().GetVerifyLogin(loginBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetLogin(LoginBody loginBody) {
        return getRxApi().GetLogin(loginBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetModifyPassword(ModifyPasswordBody modifyPasswordBody) {
        return getRxApi().GetModifyPassword(modifyPasswordBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetVerifyCode(ModifyPasswordBody modifyPasswordBody) {
        return getRxApi().GetVerifyCode(modifyPasswordBody)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    public static Observable<BaseResponse> GetIsExist(String phone) {
        return getRxApi().GetIsExist(phone)
                .compose(RxSchedulers.<BaseResponse>io_main());
    }

    /**
     * io_main's type argument is inferred here from the BaseResponse stream, not written out as in
     * the other wrappers.
     */
    public static Observable<BaseResponse> DeviceList(AuthDto authDto) {
        return getRxApi().DeviceList(authDto)
                .compose(RxSchedulers.io_main());
    }

    /**
     * This is the only wrapper whose stream emits the payload itself rather than a BaseResponse.
     * UiUtils.getContext() is evaluated each time CameraList is called and is passed to
     * handleResult, which replaces io_main here.
     */
    public static Observable<List<CameraBean>> CameraList() {
        return getRxApi().CameraList()
                .compose(RxSchedulers.<List<CameraBean>>handleResult(UiUtils.getContext()));
    }

    /**
     * If mAPI is already set it is returned at once, so later edits to the host property or the
     * client setup below do not apply.
     */
    public static ApiServiceTest getRxApi() {
        if (mAPI != null)
            return mAPI;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                return chain.proceed(builder.build());
            }
        });
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // request bodies carry passwords, so only the request line is logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        // Connects and reads each time out after 30 seconds. A slower server makes the Observable
        // end with OkHttp's timeout exception instead of a response.
        OkHttpClient clientBuilder = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();

        // Converter factories are tried in the order they were added, so ResponseConverterFactory
        // sees each body type before Gson. Where the call adapter sits in the chain does not
        // change that order.
        Retrofit build = new Retrofit.Builder()
                .baseUrl(System.getProperty("ythy.account.host", HOST))
                .client(clientBuilder)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .build();
        mAPI = build.create(ApiServiceTest.class);
        return mAPI;
    }
}
