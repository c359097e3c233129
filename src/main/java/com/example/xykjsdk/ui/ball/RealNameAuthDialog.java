/*
 * Collects a name and an ID number and sends them, with the saved uid, as xy.user.realname. The
 * close button is shown only when the starting intent sets isShow true. Tapping outside does not
 * dismiss the screen, so without that button only a successful submit closes it from within.
 */
package com.example.xykjsdk.ui.ball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

/**
 * 实名认证对话框：isShow为true时可关闭
 */
public class RealNameAuthDialog extends Activity implements View.OnClickListener {
    private EditText xykj_real_name_auth_name;
    private EditText xykj_real_name_auth_idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "xykjsdk_real_name_auth"));
        setFinishOnTouchOutside(false);

        xykj_real_name_auth_name = findViewById(MResource.getIdByName(this, "id", "xykj_real_name_auth_name"));
        xykj_real_name_auth_idCard = findViewById(MResource.getIdByName(this, "id", "xykj_real_name_auth_idCard"));
        findViewById(MResource.getIdByName(this, "id", "xykj_real_name_auth_commit")).setOnClickListener(this);
        View close = findViewById(MResource.getIdByName(this, "id", "xykjsdk_real_name_auth_close"));
        close.setOnClickListener(this);
        // isShow defaults to false, so an intent without it hides close.
        close.setVisibility(getIntent().getBooleanExtra("isShow", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this, "id", "xykjsdk_real_name_auth_close")) {
            finish();
            return;
        }
        String name = xykj_real_name_auth_name.getText().toString();
        String idCard = xykj_real_name_auth_idCard.getText().toString();
        if (ValueUtil.isStrEmpty(name) || ValueUtil.isStrEmpty(idCard)) {
            Toast.makeText(this, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        // uid is whatever the login saved under "uid". A refused request is toasted by
        // HttpService.call and leaves the dialog open.
        String url = HttpService.url("xy.user.realname", "uid", PreferenceUtil.getString(this, "uid"), "name", name, "idcard", idCard);
        HttpService.call(this, url, answer -> {
            // isFcm 1 is written before the toast. If msg is missing, getString throws, so isFcm
            // stays saved but finish is skipped.
            PreferenceUtil.putInt(this, "isFcm", 1);
            Toast.makeText(this, answer.getString("msg"), Toast.LENGTH_SHORT).show();
            finish();
        }, null);
    }
}
