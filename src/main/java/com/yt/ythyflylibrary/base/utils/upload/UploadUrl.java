/*
 * Response fields for a server reply, plus a nested holder for an upload URL string.
 */
package com.yt.ythyflylibrary.base.utils.upload;

public class UploadUrl {
    public String code;
    public static class DataBean {
        public String uploadUrl;
    }
    public boolean success;
    public String message;
    public String status;
    public String data;

}
