/*
 * Holds code, message, status, success flag and a nested pair of access and refresh token strings.
 */
package com.yt.ythyflylibrary.base.utils.upload;

public class OauthTk {

    public String code;
    public String message;
    public String status;
    public data  data;
    public boolean success;

    public class data{
        public String accessToken;
        public String refreshToken;

    }
}
