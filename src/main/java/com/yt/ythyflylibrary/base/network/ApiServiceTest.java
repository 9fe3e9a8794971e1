/*
 * Declares the account endpoints. These cover verification codes for registration, reset and
 * login, registration, code and password login, password change, code confirmation, a
 * phone-existence check, a token post and a camera list. Every method sets a JSON Content-Type
 * header. Every method but CameraList returns a raw BaseResponse, so its payload is untyped.
 * CameraList is typed as BaseResponse<List<CameraBean>> so a caller can unwrap the list.
 */
package com.yt.ythyflylibrary.base.network;

import com.yt.ythyflylibrary.base.body.LoginBody;
import com.yt.ythyflylibrary.base.body.ModifyPasswordBody;
import com.yt.ythyflylibrary.base.body.RegisterBody;
import com.yt.ythyflylibrary.base.body.VerificationCodeLoginBody;
import com.yt.ythyflylibrary.base.data.AuthDto;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.rx.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiServiceTest {

    /**
     * GetRegisterVerifyCode, GetResetVerifyCode and GetLoginVerifyCode all post a
     * VerificationCodeLoginBody, and only the path tells the server which flow the code is for.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/verify-code/phone/register")
    Observable<BaseResponse> GetRegisterVerifyCode(@Body VerificationCodeLoginBody verificationCodeLoginBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/verify-code/phone/reset")
    Observable<BaseResponse> GetResetVerifyCode(@Body VerificationCodeLoginBody verificationCodeLoginBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/android/register")
    Observable<BaseResponse> GetRegister(@Body RegisterBody registerBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/verify-code/phone/login")
    Observable<BaseResponse> GetLoginVerifyCode(@Body VerificationCodeLoginBody verificationCodeLoginBody);

    /**
     * GetVerifyLogin and GetLogin post the same LoginBody type, and the path alone picks
     * verification-code or normal login.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/login/verify-code")
    Observable<BaseResponse> GetVerifyLogin(@Body LoginBody loginBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/login/normal")
    Observable<BaseResponse> GetLogin(@Body LoginBody loginBody);

    /**
     * GetModifyPassword and GetVerifyCode share ModifyPasswordBody but post it to different paths.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/modifyPassword")
    Observable<BaseResponse> GetModifyPassword(@Body ModifyPasswordBody modifyPasswordBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userManager/confirmVerifyCode")
    Observable<BaseResponse> GetVerifyCode(@Body ModifyPasswordBody modifyPasswordBody);

    /**
     * Retrofit percent-encodes the phone string as a single path segment. For example, a value
     * containing a slash becomes %2F and does not split the path.
     */
    @GET("userManager/checkPhoneExist/{phone}")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<BaseResponse> GetIsExist(@Path(value = "phone") String phone);

    /**
     * Posts an AuthDto to the relative path oauth/token and returns the untyped BaseResponse.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("oauth/token")
    Observable<BaseResponse> DeviceList(@Body AuthDto authDto);


    //获取设备相机列表
    @GET("projectManager/device/list/all/camera")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<BaseResponse<List<CameraBean>>> CameraList();

}
