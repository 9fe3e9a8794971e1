/*
 * Declares one GET on the relative path ip, and Retrofit adds the caller's key as the key query
 * parameter.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.data.IPLocationBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServiceLocation {

    @GET("ip")
    Observable<IPLocationBean> getLocation(@Query("key") String key);

}
