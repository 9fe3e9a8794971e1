/*
 * Gives static access to the App instance as a Context, and inflates layouts with it and no parent
 * view.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.view.View;

import com.yt.ythyflylibrary.base.component.App;

public class UiUtils {
    public static Context getContext() {
        return App.getInstance();
    }
    public static View inflate(int id) {
        return View.inflate(getContext(),id,null);
    }
}
