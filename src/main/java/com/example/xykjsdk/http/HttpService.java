/*
 * Builds request URLs and sends them through one shared LiteHttp client. The do* methods turn a
 * model into a query by reflecting over its fields, while url builds a signed URL from name/value
 * pairs. Both kinds of URL go to call, which parses the JSON reply, hands a code "1" answer to a
 * callback and otherwise shows the server's msg. Replies are delivered to the screen that was in
 * activity when the request was made.
 */
package com.example.xykjsdk.http;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.util.MD5Tools;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.request.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * SDK的网络请求：模型的字段成为URL_Base上的GET参数，返回在主线程交给界面
 */
public class HttpService {
    public static LiteHttp liteHttp = new LiteHttp();

    /**
     * 接收返回的界面，BaseActivity创建时设置
     */
    public static BaseActivity activity;

    public interface Answer {
        void on(JSONObject answer) throws JSONException;
    }

    public static void dogettongbuadress(TongbuAdress tongbuAdress) {
        call(activity, query(tongbuAdress), answer -> {
            // 同步地址只需送达，返回已由printInfo记下
        }, null);
    }

    public static void doGameTool(GametoolModel gametoolModel) {
        // The receiver is captured before sending, so the reply reaches this screen even if
        // activity changes while the request is in flight.
        XinyouLoginActivity receiver = loginActivity();
        call(receiver, query(gametoolModel), receiver::doGameToolSuccess, null);
    }

    public static void dothirdlogin(ThirdloginModel thirdloginModel) {
        XinyouLoginActivity receiver = loginActivity();
        call(receiver, query(thirdloginModel), receiver::doThirdLoginSuccess, null);
    }

    public static void doLock(LockModel lockModel) {
        XinyouLoginActivity receiver = loginActivity();
        call(receiver, query(lockModel), receiver::doLockSuccess, null);
    }

    public static void doLogin(LoginModel loginModel) {
        BaseActivity receiver = activity;
        call(receiver, query(loginModel), receiver::doLoginSuccess, receiver::doLoginFail);
    }

    /**
     * 发出请求的登录界面，返回交给它而不是之后打开的界面
     */
    private static XinyouLoginActivity loginActivity() {
        // Throws ClassCastException if the most recent BaseActivity is not a XinyouLoginActivity,
        // so doGameTool, dothirdlogin and doLock must be called while it is.
        return (XinyouLoginActivity) activity;
    }

    /**
     * 签名后的请求地址，params为成对的参数名与值
     */
    public static String url(String type, String... params) {
        // The sign is the MD5 of pid, key, time and type joined by "#". For example, pid "10", key
        // "k", time "100" and type "init" are signed as MD5("10#k#100#init"). Only the pid and the
        // extra values are URL-encoded.
        String time = TimeUtil.getNowTimeStamp();
        StringBuilder url = new StringBuilder(HttpInterface.URL_Base).append("?pid=").append(Uri.encode(HttpInterface.URL_Pid))
                .append("&type=").append(type).append("&time=").append(time)
                .append("&sign=").append(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
        // params must hold an even count, because an odd count reads one past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(Uri.encode(params[i + 1]));
        }
        return url.toString();
    }

    private static String query(Object model) {
        StringBuilder url = new StringBuilder(HttpInterface.URL_Base).append('?');
        try {
            // Walks from the runtime class up to Object, so subclass fields come before
            // BaseModel's. Each non-null field adds name=value&, leaving a trailing "&": a
            // LockModel with only tiket "t" set gives URL_Base?tiket=t&.
            for (Class<?> c = model.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // setAccessible is needed because all model fields are private.
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        url.append(field.getName()).append('=').append(Uri.encode(value.toString())).append('&');
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /**
     * 发出请求：code为"1"时交给ok，否则提示服务器的msg并通知fail
     */
    public static void call(final Context context, String url, final Answer ok, final Runnable fail) {
        liteHttp.executeAsync(new StringRequest(url).setHttpListener((data, response) -> {
            response.printInfo();
            try {
                JSONObject answer = new JSONObject(data);
                // Only code "1" counts as success; ok runs, and the return skips fail.
                if ("1".equals(answer.getString("code"))) {
                    ok.on(answer);
                    return;
                }
                // optString gives "" when msg is absent, so the toast is then blank.
                Toast.makeText(context, answer.optString("msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // fail may be null, as in each call here except doLogin.
            if (fail != null) {
                fail.run();
            }
        }));
    }
}
