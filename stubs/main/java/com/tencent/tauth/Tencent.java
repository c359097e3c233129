/*
 * Stand-in for the QQ SDK's Tencent, a sign-in service that no registry serves and that is not rebuilt here.
 * login starts QQ's login screen (package com.tencent.mobileqq) for result on request code 11101;
 * onActivityResultData hands what that screen returned (extra "openid") to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        String openid = data == null ? null : data.getStringExtra("openid");
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (openid == null) {
            listener.onError(new UiError("no openid"));
        } else {
            try {
                // Only openid is given here; the QQ SDK's answer also carries access_token and
                // expires_in.
                listener.onComplete(new JSONObject().put("openid", openid));
            } catch (JSONException e) {
                listener.onError(new UiError(e.getMessage()));
            }
        }
        return true;
    }
}
