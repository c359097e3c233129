/*
 * Exercises registration and password reset as a player reaches them from the login screen. Each
 * test opens the login screen through openLogin, clicks views by resource name, takes the intent
 * the login screen started from its Robolectric shadow and builds the next screen from that
 * intent. For registration, the register screen's result is passed back to the login screen with
 * receiveResult. The reset tests read the code the account server made from server.codes. Every
 * click runs settle, so toasts and callbacks are checked only after the HTTP replies have arrived.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class RegisterForgetTest extends SdkCase {

    @Test
    public void aNewAccountIsRegisteredAndLogsIn() {
        // Overlay permission is granted only in the tests here that go on to a successful login;
        // the other two leave it unset.
        ShadowSettings.setCanDrawOverlays(true);
        XinyouLoginActivity login = openLogin();
        click(login, "xykjsdk_login_register");
        // The register screen must have been started for result, or this is null and the next line
        // fails.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(XinyouRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        // "7" is the gid that openLogin put on the login intent, so the login screen must copy it
        // onto the register intent.
        assertEquals("7", started.intent.getStringExtra("gid"));

        XinyouRegisterActivity register = Robolectric.buildActivity(XinyouRegisterActivity.class, started.intent).setup().get();
        type(register, "edt_user", "bob");
        type(register, "edt_password", "pw2");
        click(register, "iv_register");
        assertTrue(register.isFinishing());
        assertEquals(101, shadowOf(register).getResultCode());

        // Hands the register screen's own result intent back to the login screen, as the system
        // would on return; settle then waits for the login requests this sets off.
        shadowOf(login).receiveResult(started.intent, 101, shadowOf(register).getResultIntent());
        settle();
        assertEquals("bob", ((EditText) view(login, "xykjsdk_login_account")).getText().toString());
        assertEquals(1, gameCalls.size());
        // Only the ending is checked because the uid in the middle is assigned by the server.
        assertTrue(gameCalls.get(0).endsWith(" bob"));
    }

    @Test
    public void aTakenNameIsRefusedAndBackClosesWithNoResult() {
        server.addAccount("bob", "pw");
        XinyouLoginActivity login = openLogin();
        click(login, "xykjsdk_login_register");
        Intent started = shadowOf(login).getNextStartedActivity();
        XinyouRegisterActivity register = Robolectric.buildActivity(XinyouRegisterActivity.class, started).setup().get();
        type(register, "edt_user", "bob");
        type(register, "edt_password", "other");
        click(register, "iv_register");
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        click(register, "iv_back");
        assertTrue(register.isFinishing());
        // 0 is Activity.RESULT_CANCELED, which a finished activity reports when no result was set.
        assertEquals(0, shadowOf(register).getResultCode());
    }

    /**
     * Opens a fresh login screen on each call and builds the forget screen from the intent it
     * started.
     */
    private XinyouForgetActivity openForget() {
        XinyouLoginActivity login = openLogin();
        click(login, "xykjsdk_login_forget_password");
        Intent started = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(XinyouForgetActivity.class, started).setup().get();
    }

    /**
     * Fills the code and both password fields, then presses OK; click settles, so the toast is
     * ready to read afterwards.
     */
    private void reset(XinyouForgetActivity forget, String code, String password, String again) {
        type(forget, "edt_code", code);
        type(forget, "sdk_update_edtpwd", password);
        type(forget, "sdk_update_edttwopwd", again);
        click(forget, "sdk_update_btnok");
    }

    @Test
    public void thePasswordIsResetWithTheCode() {
        server.addAccount("carol", "old");
        ShadowSettings.setCanDrawOverlays(true);
        XinyouForgetActivity forget = openForget();
        assertEquals("忘记密码", ((TextView) view(forget, "sdk_title")).getText().toString());
        type(forget, "edt_user", "carol");
        click(forget, "sdk_phone_btnmsm");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The code is read from the server's map, because the server prints it and does not send
        // it.
        reset(forget, server.codes.get("carol"), "new", "new");
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        XinyouLoginActivity login = openLogin();
        // Logging in with the old password must now fail, which proves the reset changed the
        // stored password.
        login(login, "carol", "old");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login(login, "carol", "new");
        // The server is new for each test and carol is its only account, so her uid is 10001 + 0 =
        // 10001.
        assertEquals(Arrays.asList(XinyouCallBackNumber.CallBack_Login + " 10001 carol"), gameCalls);
    }

    @Test
    public void aWrongCodeOrTwoDifferentPasswordsAreRefused() {
        server.addAccount("carol", "old");
        XinyouForgetActivity forget = openForget();
        type(forget, "edt_user", "carol");
        click(forget, "sdk_phone_btnmsm");
        String code = server.codes.get("carol");

        // The server has no reply with this text, so the mismatch is refused before any reset
        // request is made.
        reset(forget, code, "new", "nwe");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot match the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        reset(forget, code.equals("000000") ? "111111" : "000000", "new", "new");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
