/*
 * Password reset screen with two buttons sharing one click handler. One button asks the server to
 * send a code for the account; the other sends the account, the code and the MD5 of the new
 * password. The title and account name come from intent extras, and a missing extra leaves that
 * view empty. Server refusals are shown by HttpService.call, and the screen closes only when the
 * reset succeeds.
 */
package com.example.xykjsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ValueUtil;

/**
 * 忘记密码：向账号发送验证码，凭验证码重设密码
 */
public class XinyouForgetActivity extends Activity implements View.OnClickListener {
    private EditText edt_user;
    private EditText edt_code;
    private EditText sdk_update_edtpwd;
    private EditText sdk_update_edttwopwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "xykjsdk_activity_forget"));

        TextView sdk_title = findViewById(MResource.getIdByName(this, "id", "sdk_title"));
        sdk_title.setText(getIntent().getStringExtra("title"));
        edt_user = findViewById(MResource.getIdByName(this, "id", "edt_user"));
        edt_user.setText(getIntent().getStringExtra("uname"));
        edt_code = findViewById(MResource.getIdByName(this, "id", "edt_code"));
        sdk_update_edtpwd = findViewById(MResource.getIdByName(this, "id", "sdk_update_edtpwd"));
        sdk_update_edttwopwd = findViewById(MResource.getIdByName(this, "id", "sdk_update_edttwopwd"));
        findViewById(MResource.getIdByName(this, "id", "sdk_phone_btnmsm")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "sdk_update_btnok")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is read first because both buttons need it.
        String uname = edt_user.getText().toString();
        if (v.getId() == MResource.getIdByName(this, "id", "sdk_phone_btnmsm")) {  //发送验证码
            // isStrEmpty trims, so an account made only of spaces is refused here.
            if (ValueUtil.isStrEmpty(uname)) {
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The reply's msg is toasted. If msg is missing, getString throws,
                // HttpService.call catches it and nothing is shown.
                HttpService.call(this, HttpService.url("xy.user.code", "uname", uname),
                        answer -> Toast.makeText(this, answer.getString("msg"), Toast.LENGTH_SHORT).show(), null);
            }
            return;
        }
        String code = edt_code.getText().toString();
        String password = sdk_update_edtpwd.getText().toString();
        // The confirmation box is not checked for emptiness on its own; it must equal the
        // password, which is already known to be non-empty.
        if (ValueUtil.isStrEmpty(uname) || ValueUtil.isStrEmpty(code) || ValueUtil.isStrEmpty(password)) {
            Toast.makeText(this, "请填写账号、验证码和新密码", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(sdk_update_edttwopwd.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // Only the MD5 of the password leaves the device. The code and account are sent as
            // typed, spaces included.
            String url = HttpService.url("xy.user.forget", "uname", uname, "code", code, "password", MD5Tools.MD5(password));
            HttpService.call(this, url, answer -> {
                // If msg is missing, getString throws before finish, so the screen stays open.
                Toast.makeText(this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
                finish();
            }, null);
        }
    }
}
