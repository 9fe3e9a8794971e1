/*
 * Holds code, message, status and success flag plus one version record with id, version code and
 * name, upgrade URL, nullable force-upgrade Boolean, type and notes.
 */
package com.yt.ythyflylibrary.base.utils.upload;

public class UpdateApp {

    public String code;
    public String message;
    public String status;
    public UpdateData data;
    public boolean success;

    public class UpdateData {
        public String id;
        public String createTime;
        public String versionCode;
        public String versionName;
        public String upgradeUrl;
        public Boolean forceUpgrade;
        public String type;
        public String upgradeInformation;

    }
}
