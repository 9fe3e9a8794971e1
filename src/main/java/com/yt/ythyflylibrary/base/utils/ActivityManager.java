/*
 * Keeps each activity once, at the top of the stack: addActivity removes any earlier entry for the
 * same activity before pushing it.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the library's open activities.
 */
public class ActivityManager {
    private static final Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }
}
