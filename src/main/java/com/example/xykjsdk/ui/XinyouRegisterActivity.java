/*
 * Registration screen. It checks the account and password, then sends xy.user.reg with the MD5 of
 * the password and the gid extra from the starting intent. On success it returns result 101
 * carrying the account and the plain password, so the caller can fill its fields.
 */
package com.example.xykjsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ValueUtil;

/**
 * 注册界面：注册成功后把账号和密码交回登录界面（结果101）
 */
public class XinyouRegisterActivity extends Activity implements View.OnClickListener {
    private EditText edt_user;
    private EditText edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "xykjsdk_activity_register"));

        edt_user = findViewById(MResource.getIdByName(this, "id", "edt_user"));
        edt_password = findViewById(MResource.getIdByName(this, "id", "edt_password"));
        findViewById(MResource.getIdByName(this, "id", "iv_register")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "iv_back")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // iv_back only closes the screen; any other registered click is the register button.
        if (v.getId() == MResource.getIdByName(this, "id", "iv_back")) {
            finish();
            return;
        }
        final String username = edt_user.getText().toString();
        final String password = edt_password.getText().toString();
        if (ValueUtil.isStrEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String url = HttpService.url("xy.user.reg", "uname", username, "password", MD5Tools.MD5(password),
                    "gid", getIntent().getStringExtra("gid"));
            HttpService.call(this, url, answer -> {
                // The plain password, not its hash, goes back in the result. When the request is
                // refused, no result is set and the screen stays open.
                setResult(101, new Intent().putExtra("username", username).putExtra("password", password));
                finish();
            }, null);
        }
    }
}
