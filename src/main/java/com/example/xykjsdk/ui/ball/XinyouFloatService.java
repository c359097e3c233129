/*
 * Started service that adds one floating ball image to the system window layer and removes it when
 * the service is destroyed. It never binds.
 */
package com.example.xykjsdk.ui.ball;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.xykjsdk.MResource;

/**
 * 悬浮球服务：ontype为"1"且允许悬浮窗时，在游戏上显示悬浮球
 */
public class XinyouFloatService extends Service {
    private WindowManager windowManager;
    private ImageView ball;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system restarts the service. The ball check stops repeated
        // starts from adding a second view. From API 23 the overlay permission must already be
        // granted, or nothing is shown.
        if (intent != null && "1".equals(intent.getStringExtra("ontype")) && ball == null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            ball = new ImageView(this);
            ball.setImageResource(MResource.getIdByName(this, "drawable", "xykj_ball"));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(ball, params);
        }
        // If the process is killed, the service is not recreated, so the ball does not come back
        // by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // windowManager is set only together with ball, so this check also guards it.
        if (ball != null) {
            windowManager.removeView(ball);
            ball = null;
        }
        super.onDestroy();
    }
}
