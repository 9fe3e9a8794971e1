/*
 * Fetches the camera catalogue. CameraList sends the body through a cached ApiService, then
 * unwraps the envelope with handleResult, which answers on the main thread. getRxApi reads the
 * ythy.camera.host property on each call.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.body.CameraBody;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.rx.RxSchedulers;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * The camera catalogue's client, on the host of the setting ythy.camera.host (by default the
 * account server of ApiTest).
 */
public class Api {
    private static ApiService mAPI;
    private static String mHost;

    public static Observable<List<CameraBean>> CameraList(CameraBody body) {
        return getRxApi().CameraList(body)
                .compose(RxSchedulers.<List<CameraBean>>handleResult(UiUtils.getContext()));
    }

    public static ApiService getRxApi() {
        String host = System.getProperty("ythy.camera.host", ApiTest.HOST);
        // The service is built on first use and again whenever the property names a host other
        // than the cached one. For example, switching the property from host A to host B makes the
        // next call create a new client.
        if (mAPI == null || !host.equals(mHost)) {
            mAPI = UploadApi.create(host, ApiService.class);
            mHost = host;
        }
        return mAPI;
    }
}
