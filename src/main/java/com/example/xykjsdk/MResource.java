/*
 * Resolves a resource name to its id in the running app's package, and returns 0 when no resource
 * of that type and name exists.
 */
package com.example.xykjsdk;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
