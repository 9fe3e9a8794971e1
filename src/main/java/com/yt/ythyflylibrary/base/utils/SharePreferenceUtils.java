/*
 * Stores and reads string settings in one private SharedPreferences file named "config", always
 * opened through the application context from UiUtils.getContext(). Each save method writes a
 * single key and commits it. Each getter returns the empty-string default when its key has never
 * been written.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    public static void savetoken(String token){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        // commit() writes to disk on the calling thread before returning, so a getter called right
        // afterwards reads the new value.
        editor.commit();
    }
    public static String gettoken(Context context){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }
    public static void saveProjectId(String projectId){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The project id is kept under the "password" key, and getProjectId reads the same key, so
        // both must change together.
        editor.putString("password", projectId);
        editor.commit();
    }
    public static String getProjectId(){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("password", "");
    }
    public static void saveusername(String username){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.commit();
    }
    public static String getusername(Context context){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("username", "");
    }
    public static void savemode(String mode){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mode", mode);
        editor.commit();
    }
    public static String getmode(Context context){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("mode", "");
    }

    /**
     * Same pattern as the other savers: one key ("rtsp") per method, written synchronously with
     * commit().
     */
    public static void savertsp(String rtsp){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("rtsp", rtsp);
        editor.commit();
    }
    public static String getrtsp(Context context){
        SharedPreferences sp = UiUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("rtsp", "");
    }
}
