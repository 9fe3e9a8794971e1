/*
 * Holds code, status, message, success flag and a string data field, and separately declares a
 * static DataBean with a start flag, project and monitor id strings and several Object fields.
 */
package com.yt.ythyflylibrary.base.utils.upload;

public class UploadCreate {

    public String code;
    public String status;
    public String message;
    public String data;
    public boolean success;

    public static class DataBean {

        public Object photoType;
        public boolean startFlag;
        public Object files;
        public Object points;
        public String projectId;
        public Object userName;
        public Object prospectNo;
        public Object userId;
        public String monitorId;

    }
}
