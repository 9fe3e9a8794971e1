/*
 * Holds fixed paths, keys and base URLs, plus helpers that choose between the URLs. Each URL can
 * be overridden by a JVM system property, which is read once when the class loads.
 */
package com.galdarix.watermarkcamera.sdk.global;

import com.blankj.utilcode.util.StringUtils;

/**
 * @Description: 常量
 */
public class CommonConstant {

    public final static String base_h5_method = "/navigation/nav.html";
    public final static String base_h5 = System.getProperty("watermark.h5BaseUrl", "https://h5test.solar-app.example");//测试
    public final static String BASE_DEV_URL = System.getProperty("watermark.baseUrl", "https://apitest.solar-app.example");//测试
    public final static String BASE_STAGE_URL = System.getProperty("watermark.releaseBaseUrl", "https://api.solar-app.example");

    /**
     * 图片uuid
     */
    private static final String IMAGE_UUID = "acme";

    public static final String TOKEN_KEY = "TOKEN_KEY";


    /**
     * 如果没有h5Url则用默认的
     */
    public static String getH5BaseUrl(String h5Url) {
        // A null or empty h5Url falls back to base_h5, and any other value is returned unchanged.
        return StringUtils.isEmpty(h5Url) ? base_h5 : h5Url;
    }

    public static String getApiBaseUrl(boolean release) {
        // Passing true selects the release API URL and false selects the test URL.
        return release ? BASE_STAGE_URL : BASE_DEV_URL;
    }

    public static String getImageUuid() {
        return IMAGE_UUID;
    }

    /**
     * 目标编辑长边
     */
    public static final int targetMaxEdge = 3 * 1140;

}
