/*
 * Tests QQ and WeChat sign-in from the login screen, with overlays allowed before each test. The
 * QQ button must start an activity for result. The test answers it with receiveResult and an
 * openid, and expects the game callback for the account derived from that openid. WeChat depends
 * on the appId the server returns and on whether the WeChat package is installed. Its sign-in
 * request goes out as an intent from the application, and the login itself comes in as a
 * broadcast.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.example.xykjsdk.server.AccountServer;
import com.example.xykjsdk.ui.XinyouLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ThirdLoginTest extends SdkCase {

    @Before
    public void allowOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void qqLoginQueriesTheAccountOfTheOpenidAndLogsIn() {
        // The account name is hex characters 8 to 23 of md5("qq" + openid), 16 in all. It is
        // registered here with the same text as its password, so the login started by the openid
        // finds an existing account.
        String account = AccountServer.md5("qq" + "OPENID42").substring(8, 24);
        String uid = server.addAccount(account, account);
        XinyouLoginActivity activity = openLogin();

        click(activity, "xykjsdk_qqLogin");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 11101 is the request code the QQ login screen is started on, and the intent must target
        // the QQ package.
        assertEquals(11101, started.requestCode);
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("openid", "OPENID42"));
        settle();
        assertEquals(Arrays.asList(XinyouCallBackNumber.CallBack_Login + " " + uid + " " + account), gameCalls);
    }

    @Test
    public void aCancelledQqLoginSaysSo() {
        XinyouLoginActivity activity = openLogin();
        click(activity, "xykjsdk_qqLogin");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result carries no data; no request is made, so the toast can be read without
        // settle.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatNeedsAnAppIdAndTheClient() {
        server.wechatAppId = "";
        // A new login screen is opened so that it fetches the third-party switches again and sees
        // the empty appId.
        click(openLogin(), "xykjsdk_weChatLogin");
        assertEquals("appId为空", ShadowToast.getTextOfLatestToast());

        server.wechatAppId = "wx-app-id";
        click(openLogin(), "xykjsdk_weChatLogin");
        // With an appId present, the check fails next on the WeChat client, which Robolectric's
        // package manager does not have by default.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatGetsTheAuthRequestAndItsBroadcastLogsIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is enough for the installed check to pass.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        String uid = server.addAccount("wx-user", "wx-user");
        XinyouLoginActivity activity = openLogin();

        click(activity, "xykjsdk_weChatLogin");
        // The request is started from the application context, so it is found on the application's
        // shadow and not on the activity's.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("snsapi_userinfo", sent.getStringExtra("scope"));

        // The broadcast names the account, and settle waits for the login requests it causes
        // before the callback is checked.
        context.sendBroadcast(new Intent(XinyouLoginActivity.ACTION_WECHAT_LOGIN).putExtra("account", "wx-user"));
        settle();
        assertEquals(Arrays.asList(XinyouCallBackNumber.CallBack_Login + " " + uid + " wx-user"), gameCalls);
    }
}
