/*
 * Declares Retrofit endpoints for upload setup and completion, modelling status, project file
 * checks and clearing, a token request and a camera list. Each path is relative, so it resolves
 * against the base URL of whichever Retrofit instance creates this interface. The {projectId} and
 * {monitorId} segments are filled from the @Path strings. HashMap and CameraBody arguments are
 * serialized by that instance's converters.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.body.CameraBody;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.rx.BaseResponse;
import com.yt.ythyflylibrary.base.utils.upload.ExistFiles;
import com.yt.ythyflylibrary.base.utils.upload.Modeling;
import com.yt.ythyflylibrary.base.utils.upload.OauthTk;
import com.yt.ythyflylibrary.base.utils.upload.UploadCreate;
import com.yt.ythyflylibrary.base.utils.upload.UploadUrl;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * No path has a leading slash, so Retrofit appends each one to the base URL's path instead of
 * replacing it.
 */
public interface ApiService {

    /**
     * A Completable ignores the response body, so the subscriber learns only whether the call
     * succeeded or failed.
     */
    @POST("fileManager/file/front/monitor/pvp/finishUpload")
    Completable finishupload(@Body HashMap<String, Object> body);

    /**
     * The raw BaseResponse has no type argument, so whatever payload it carries is not typed for
     * the caller.
     */
    @GET("PvpProjectManager/project/pvp/isUploadPictures/{projectId}")
    Observable<BaseResponse> getIsUploadPictures(@Path("projectId") String projectId);

    //建模状态
    @GET("fileManager/file/front/monitor/startStatus/{monitorId}")
    Observable<Modeling> getModeling(@Path("monitorId") String monitorId);

    // 查询是否有文件
    @GET("PvpProjectManager/project/pvp/existFiles/{projectId}")
    Observable<ExistFiles> getProjectExistFiles(@Path("projectId") String projectId);

    // 创建工程文件
    @POST("PvpProjectManager/project/pvp/projectSetFiles")
    Observable<BaseResponse> getProjectSetFiles(@Body HashMap<String, Object> body);

    // 清空工程，不返回结果
    @GET("PvpProjectManager/project/pvp/clear-project-without-result/{projectId}")
    Observable<BaseResponse> getWithoutResult(@Path("projectId") String projectId);

    //获取 全量上传，增量上传的url
    @POST("fileManager/file/front/monitor/uploadUrl")
    Observable<UploadUrl> uploadurl(@Body HashMap<String, Object> body);

    // 创建
    @POST("fileManager/file/front/monitor/pvp/create")
    Observable<UploadCreate> uploadcreate(@Body HashMap<String, Object> body);

    // 获取token
    @POST("userManager/oauth/token")
    Observable<OauthTk> oauthToken(@Body HashMap<String, Object> body);

    //获取设备相机列表
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("projectManager/device/list/all/camera")
    Observable<BaseResponse<List<CameraBean>>> CameraList(@Body CameraBody cameraBody);


}
