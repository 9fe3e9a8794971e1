/*
 * Declares two GETs on areas with fixed query strings that differ only in search_radius. Retrofit
 * adds lng and lat after the fixed parameters. In level, %2C is a percent-encoded comma.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.data.NoFlyBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServiceNoFly {

    // 获取禁飞区，搜索半径90000
    @GET("areas?country=CN&search_radius=90000&drone=spark&level=1%2C2%2C4%2C7%2C8&zones_mode=total")
    Observable<NoFlyBean> GetNoFly(@Query("lng") String lng,@Query("lat") String lat);

    // 获取禁飞区，搜索半径30000
    @GET("areas?country=CN&search_radius=30000&drone=spark&level=1%2C2%2C4%2C7%2C8&zones_mode=total")
    Observable<NoFlyBean> GetNoFlyOne(@Query("lng") String lng,@Query("lat") String lat);

}
