/*
 * Returns the device's Settings.Secure ANDROID_ID.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class ShebeiUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
