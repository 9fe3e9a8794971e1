/*
 * Subclass of App that adds only a debug log line at startup and holds a public static
 * MethodChannel slot that nothing here assigns.
 */
package com.galdarix.nahui.greenergy;

import android.util.Log;

import com.yt.ythyflylibrary.base.component.App;

import io.flutter.plugin.common.MethodChannel;

public class MyApplication extends App {
    private static final String TAG = "MyApplication";
    public static MethodChannel METHOD_CHANNEL ;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
    }

}
