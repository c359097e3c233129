/*
 * Stand-in for the channel SDK's ActivityAdapter (part of the host channel program, not served by any registry).
 * The host hands it its activity; getResId finds a resource id by name and type in that activity's package.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;

public class ActivityAdapter {
    private static Activity activity;

    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public static int getResId(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
