/*
 * Checks the login screen end to end against the test server. It covers the four requests sent on
 * opening, remembered credentials, and a full account login with what it saves and starts. It also
 * covers the overlay-permission detour, refused input, the remember-password toggle, the back
 * button, and resource lookup by name in the channel package.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.quicksdk.apiadapter.wan5144.ActivityAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class LoginActivityTest extends SdkCase {

    @Test
    public void openingSendsTheFourCallsAndAppliesTheirAnswers() {
        // qqState "off" is set before opening so the QQ login button can be checked as hidden.
        server.qqState = "off";
        XinyouLoginActivity activity = openLogin();

        // The four calls are compared as sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("init", "get.game.tool.wap", "thirdlogin", "xy.user.reg.switch")),
                new HashSet<>(server.calls));
        // The answers must be applied: WDKF_show is saved as "1", QQ is hidden, WeChat is shown
        // and Weibo is hidden.
        assertEquals("1", prefs().getString("WDKF_show", null));
        assertEquals(View.GONE, view(activity, "xykjsdk_qqLogin").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "xykjsdk_weChatLogin").getVisibility());
        assertEquals(View.GONE, view(activity, "xykjsdk_weiBoLogin").getVisibility());
    }

    @Test
    public void aRememberedAccountIsFilledInOnlyWhenRemberpwdIsOne() {
        // commit writes synchronously, so the values are stored before openLogin reads them.
        prefs().edit().putString("remberpwd", "1").putString("account", "alice").putString("password", "pw1").commit();
        XinyouLoginActivity remembered = openLogin();
        assertEquals("alice", ((EditText) view(remembered, "xykjsdk_login_account")).getText().toString());
        assertEquals("pw1", ((EditText) view(remembered, "xykjsdk_login_password")).getText().toString());

        // With remberpwd "0" nothing is filled, even though the account and password are still
        // stored.
        prefs().edit().putString("remberpwd", "0").commit();
        XinyouLoginActivity forgotten = openLogin();
        assertEquals("", ((EditText) view(forgotten, "xykjsdk_login_account")).getText().toString());
    }

    @Test
    public void accountLoginSavesTheUserReportsToTheGameAndCloses() {
        // addAccount returns the uid the server assigns, which must come back in the game callback
        // and in the preferences.
        String uid = server.addAccount("alice", "secret");
        ShadowSettings.setCanDrawOverlays(true);
        XinyouLoginActivity activity = openLogin();

        login(activity, "alice", "secret");

        // Exactly one callback is expected: code 1, then the uid, then the account name.
        assertEquals(Arrays.asList(XinyouCallBackNumber.CallBack_Login + " " + uid + " alice"), gameCalls);
        assertEquals(uid, prefs().getString("uid", null));
        assertEquals("alice", prefs().getString("uname", null));
        // A login also saves the gid, remberpwd "1" with the plain password (remembering is on by
        // default), isFcm 0 and a token.
        assertEquals("7", prefs().getString("gid", null));
        assertEquals("1", prefs().getString("remberpwd", null));
        assertEquals("secret", prefs().getString("password", null));
        assertEquals(0, prefs().getInt("isFcm", -1));
        assertNotEquals(null, prefs().getString("token", null));
        // The float service must be started with ontype "1", and the real-name dialog with isShow
        // false, while the screen is finishing.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(XinyouFloatService.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("ontype"));
        Intent realName = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealNameAuthDialog.class.getName(), realName.getComponent().getClassName());
        assertFalse(realName.getBooleanExtra("isShow", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutOverlaysThePermissionIsAskedAndTheLoginGoesOnAfterIt() {
        server.addAccount("alice", "secret");
        // With overlays denied, the login asks through ACTION_MANAGE_OVERLAY_PERMISSION for a
        // result and holds back the game callback until that result comes back.
        ShadowSettings.setCanDrawOverlays(false);
        XinyouLoginActivity activity = openLogin();
        login(activity, "alice", "secret");

        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        assertTrue(gameCalls.isEmpty());

        // A cancelled result gives a toast, and then the login still completes with one callback
        // and a finish.
        shadowOf(activity).receiveResult(permission, Activity.RESULT_CANCELED, null);
        assertEquals("权限授予失败，无法开启悬浮窗", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gameCalls.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        server.addAccount("alice", "secret");
        XinyouLoginActivity activity = openLogin();

        // An empty account and a password of one space are both refused locally, because
        // isStrEmpty trims; no xy.user.login is sent.
        login(activity, "", "secret");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "alice", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("xy.user.login"));

        // A wrong password shows the server's msg through HttpService.call and closes the wait
        // dialog. The screen stays open, nothing is saved and the game gets no callback.
        login(activity, "alice", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(prefs().getString("uid", null));
        assertTrue(gameCalls.isEmpty());
    }

    @Test
    public void rememberPasswordTogglesTheIconAndDecidesWhetherThePasswordIsKept() {
        server.addAccount("alice", "secret");
        ShadowSettings.setCanDrawOverlays(true);
        XinyouLoginActivity activity = openLogin();

        // One click switches the remember icon to the no-save drawable; the login then stores
        // remberpwd "0" and no password.
        click(activity, "xykjsdk_login_save_password");
        ImageView icon = view(activity, "xykjsdk_login_save_password");
        assertEquals(MResource.getIdByName(activity, "drawable", "xykjsdk_icon_login_no_save_password"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        login(activity, "alice", "secret");
        assertEquals("0", prefs().getString("remberpwd", null));
        assertNull(prefs().getString("password", null));
    }

    @Test
    public void backClosesTheScreen() {
        XinyouLoginActivity activity = openLogin();
        click(activity, "xykjsdk_login_back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChannelRFindsTheSdkResourcesByName() {
        XinyouLoginActivity activity = openLogin();
        ActivityAdapter.setActivity(activity);
        int id = MResource.getIdByName(activity, "layout", "xykjsdk_activity_login");
        assertNotEquals(0, id);
        assertEquals(id, com.qy.jtdd.wan5144.R.layout.xykjsdk_activity_login);
    }
}
