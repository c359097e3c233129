/*
 * Runs the SDK's login screen for a person to watch, with no assertions. The demo account goes
 * into the server first. The game callback set by SdkCase is then replaced, so calls are printed
 * and not collected. After openLogin has settled the start-up requests, show walks the window's
 * views depth first. The decor view is then drawn into a bitmap, which NATIVE graphics mode
 * renders with real pixels. The login at the end runs through SdkCase.login, which settles, so its
 * callback line prints before the test ends.
 */
package com.example.xykjsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xykjsdk.ui.XinyouLoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Dtest=Start), not one of the tests: the account server stand-in on this machine, then
 * the game's part, a callback that prints and the login screen opened with pid and gid. It prints what the screen
 * shows, saves target/login.png, and logs in with a demo account.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends SdkCase {

    @Test
    public void start() throws Exception {
        server.addAccount("demo", "demo123");
        ShadowSettings.setCanDrawOverlays(true);
        XinyouManagerListener.getInstance().setCallBack((code, uid, uname) ->
                System.out.println("game callback: code=" + code + " uid=" + uid + " uname=" + uname));

        XinyouLoginActivity activity = openLogin();
        View screen = activity.getWindow().getDecorView();
        show(screen, "");
        // The bitmap takes the decor view's laid-out size, which setup inside openLogin has
        // already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/login.png");

        System.out.println("logging in as demo / demo123");
        login(activity, "demo", "demo123");
    }

    private static void show(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Views without an id have View.NO_ID (-1), so only views with a real id get a resource
        // name.
        if (view.getId() > 0) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"");
        }
        if (view instanceof ImageView) {
            // The drawable's shadow gives the resource id it was loaded from, which is printed by
            // name.
            line += " image " + view.getResources().getResourceEntryName(
                    org.robolectric.Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indent, so the printed lines show the view
                // tree.
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
