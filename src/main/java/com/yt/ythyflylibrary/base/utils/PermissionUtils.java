/*
 * Lists the runtime permissions needed: fine location, all-files storage access and posting
 * notifications.
 */
package com.yt.ythyflylibrary.base.utils;

import android.Manifest;

public class PermissionUtils {

    public static final String[] REQUIRED_PERMISSION_LIST = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS
    };
}
