/*
 * Base screen that every SDK screen can extend. Each one registers itself as HttpService.activity
 * when created, so replies to HttpService.doLogin and to the login screen's requests reach the
 * newest screen. Subclasses override the empty result hooks.
 */
package com.example.xykjsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.example.xykjsdk.http.HttpService;
import com.litesuits.http.request.StringRequest;

import org.json.JSONObject;

/**
 * SDK界面基类：登录与token验证的结果交给子类
 */
public class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HttpService.activity is overwritten by each new BaseActivity, so only the most recently
        // created one receives replies.
        mContext = this;
        HttpService.activity = this;
    }

    /**
     * 登录成功，data为登录token
     */
    public void doLoginSuccess(JSONObject jsonObject) {
    }

    /**
     * 登录被拒绝，服务器的提示已显示
     */
    public void doLoginFail() {
    }

    /**
     * 用登录token换取用户信息
     */
    protected void doToken(String token) {
        // Unlike HttpService.call, the raw reply text goes straight to doTokenSuccess with no code
        // check and no toast, so a subclass must read the code itself.
        HttpService.liteHttp.executeAsync(new StringRequest(HttpService.url("xy.user.token", "access_token", token))
                .setHttpListener((data, response) -> doTokenSuccess(data)));
    }

    /**
     * token验证的返回
     */
    protected void doTokenSuccess(String responseStr) {
    }
}
