/*
 * Same fields as UpdateApp except that data is a list of version records; the entry class is an
 * inner, non-static class, so building one by hand needs an enclosing UpdateApps.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import java.util.List;

public class UpdateApps {

    public String status;
    public String code;
    public String message;
    public boolean success;
    public List<UpdateApps.data> data;

    public  class data {

        public String createTime;
        public String versionCode;
        public String id;
        public String versionName;
        public String upgradeUrl;
        public Boolean forceUpgrade;
        public String type;
        public String upgradeInformation;



    }
}
