package com.example.xykjsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.example.xykjsdk.server.AccountServer;
import com.example.xykjsdk.ui.XinyouLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What every test shares: the account server stand-in, the game's callback, and the SDK opened as a game opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkCase {
    /**
     * A new server each test, so accounts, reset codes and uid numbering start over.
     */
    protected AccountServer server;
    /** What the game's callback received: "code uid uname" a call. */
    protected final List<String> gameCalls = new ArrayList<>();
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        // The listener is a singleton, so each test points it at its own gameCalls list; otherwise
        // calls would go to an earlier test's list.
        XinyouManagerListener.getInstance().setCallBack((code, uid, uname) -> gameCalls.add(code + " " + uid + " " + uname));
    }

    @After
    public void stopServer() {
        // Frees the fixed address from the properties file; otherwise the next test's server could
        // not bind it.
        server.stop();
    }

    /** Starts the login screen as the game does and waits for its four calls to be answered. */
    protected XinyouLoginActivity openLogin() {
        // The game's pid and gid; RegisterForgetTest checks that gid "7" reaches the register
        // screen.
        Intent intent = new Intent(context, XinyouLoginActivity.class).putExtra("pid", "1001").putExtra("gid", "7");
        XinyouLoginActivity activity = Robolectric.buildActivity(XinyouLoginActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main thread until no request is in flight and nothing is left to do. */
    protected static void settle() {
        // One 10-second budget for the whole settle, not for each pass.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Requests run on real threads outside Robolectric's looper, so they are waited for
            // with real sleeps before the main looper is run.
            while (requestsInFlight()) {
                assertTrue("requests still running", System.currentTimeMillis() < end);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // Answers are posted to the main looper and only run here; running them can start
            // further requests, hence the outer loop.
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestsInFlight() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean requestsInFlight() {
        // Relies on the thread name "LiteHttp" that LiteHttp gives its threads; with another name,
        // settle would return before answers arrive.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LiteHttp") && t.isAlive());
    }

    protected static <T extends View> T view(Activity activity, String name) {
        // Views are found by resource entry name through MResource, not by R ids.
        return activity.findViewById(MResource.getIdByName(activity, "id", name));
    }

    protected static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    protected static void click(Activity activity, String name) {
        // Every click settles, so the requests it starts are answered before the test goes on.
        view(activity, name).performClick();
        settle();
    }

    /** Types an account and password on the login screen and logs in. */
    protected static void login(XinyouLoginActivity activity, String account, String password) {
        type(activity, "xykjsdk_login_account", account);
        type(activity, "xykjsdk_login_password", password);
        click(activity, "xykjsdk_login_btn");
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("xykjsdk", Context.MODE_PRIVATE);
    }
}
