/*
 * Drives what follows a successful account login: the small-account screen, the real-name dialog
 * and the floating-ball service, all against the test server. Each test logs in with the fixture
 * account while overlays are allowed. It then builds the next screen or service from the intent
 * the login screen started and checks what that screen reports and saves.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AfterLoginTest extends SdkCase {
    /**
     * Every test needs an account to log into. Overlays are allowed so that the login goes on
     * without asking for the permission.
     */
    @Before
    public void account() {
        server.addAccount("dave", "pw");
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Opens the login screen and logs in, then returns that screen so tests can read what it
     * started.
     */
    private XinyouLoginActivity loggedIn() {
        XinyouLoginActivity activity = openLogin();
        login(activity, "dave", "pw");
        return activity;
    }

    @Test
    public void aSmallAccountIsMadeAndEntersTheGame() {
        // With xhShow "1", the test expects the login screen to start SmallNumberActivity for a
        // result with request code 1000.
        server.xhShow = "1";
        XinyouLoginActivity login = loggedIn();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SmallNumberActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        SmallNumberActivity small = Robolectric.buildActivity(SmallNumberActivity.class, started.intent).setup().get();
        // Lets the list request sent by onCreate finish before the create click.
        settle();
        // Creating calls xy.user.small.add and then reloads, so the new small account appears as
        // the only row.
        click(small, "xykjsdk_small_number_create_account");
        ListView list = view(small, "xykjsdk_small_number_listView");
        assertEquals(1, list.getCount());
        assertEquals("dave小号1", list.getItemAtPosition(0));

        // Clicking row 0 must report code 1 with that row's id and name and set result 1000.
        // Feeding that result back to the login screen must then finish it.
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(XinyouCallBackNumber.CallBack_Login + " s1 dave小号1"), gameCalls);
        assertEquals(1000, shadowOf(small).getResultCode());
        shadowOf(login).receiveResult(started.intent, 1000, null);
        assertTrue(login.isFinishing());
    }

    /**
     * The real-name dialog is expected as the next plain started activity after login. It is built
     * from that intent so its isShow extra applies.
     */
    private RealNameAuthDialog realNameDialogAfterLogin() {
        Intent started = shadowOf(loggedIn()).getNextStartedActivity();
        assertEquals(RealNameAuthDialog.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RealNameAuthDialog.class, started).setup().get();
    }

    @Test
    public void theRealNameDialogCanBeClosedOnlyWhenValidateIsOff() {
        // With validate "off" the close button is shown and closes the dialog; with "on" it is
        // gone.
        server.validate = "off";
        RealNameAuthDialog dialog = realNameDialogAfterLogin();
        assertEquals(View.VISIBLE, view(dialog, "xykjsdk_real_name_auth_close").getVisibility());
        click(dialog, "xykjsdk_real_name_auth_close");
        assertTrue(dialog.isFinishing());

        server.validate = "on";
        assertEquals(View.GONE, view(realNameDialogAfterLogin(), "xykjsdk_real_name_auth_close").getVisibility());
    }

    @Test
    public void theRealNameIsSubmittedAndSaved() {
        RealNameAuthDialog dialog = realNameDialogAfterLogin();
        // With only the name filled, the submit is refused by a local toast.
        type(dialog, "xykj_real_name_auth_name", "张三");
        click(dialog, "xykj_real_name_auth_commit");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());

        type(dialog, "xykj_real_name_auth_idCard", "110101199003077777");
        click(dialog, "xykj_real_name_auth_commit");
        // A successful submit stores isFcm 1 and closes the dialog, and a following login then
        // starts no further activity.
        assertEquals(1, prefs().getInt("isFcm", 0));
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(loggedIn()).getNextStartedActivity());
    }

    @Test
    public void theFloatingBallShowsAfterLoginUntilTheServiceStops() {
        // The login starts the float service; the test replays that intent into a real service
        // instance.
        Intent start = shadowOf(loggedIn().getApplication()).getNextStartedService();
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(WindowManager.class));
        // Views already present are recorded first, so only the view added by this service is
        // counted.
        List<View> before = new ArrayList<>(windows.getViews());
        ServiceController<XinyouFloatService> service = Robolectric.buildService(XinyouFloatService.class, start).create().startCommand(0, 1);
        List<View> shown = new ArrayList<>(windows.getViews());
        shown.removeAll(before);
        assertEquals(1, shown.size());
        assertEquals(MResource.getIdByName(context, "drawable", "xykj_ball"),
                shadowOf(((ImageView) shown.get(0)).getDrawable()).getCreatedFromResId());

        // Destroying the service must remove exactly that view, leaving the window list as it was.
        service.destroy();
        assertEquals(before, windows.getViews());
    }
}
