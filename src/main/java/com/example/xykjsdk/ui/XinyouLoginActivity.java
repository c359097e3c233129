/*
 * Runs the SDK's login screen, covering account/password login, QQ authorization and a WeChat
 * login broadcast. On creation it fires four configuration requests: sync address, game tool
 * switches, third-party login config and the registration switch. Their success callbacks fill
 * XH_show, validate and the QQ/WeChat app ids, and later steps read these values. Every login path
 * ends in doUserLogin. That leads to doLoginSuccess, then doToken, then doTokenSuccess, which
 * persists the session, starts the float service and checks overlay permission. toOpenSmall then
 * either opens the small-account screen or reports the login and finishes, possibly showing the
 * real-name dialog.
 */
package com.example.xykjsdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ConfigUtils;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ShebeiUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class XinyouLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "XinyouLoginActivity";

    /**
     * 返回
     */
    private ImageView xykjsdk_login_back;
    /**
     * 用户名编辑框
     */
    private EditText xykjsdk_login_account;
    /**
     * 密码编辑框
     */
    private EditText xykjsdk_login_password;
    /**
     * 注册按钮
     */
    private TextView xykjsdk_login_register;
    /**
     * 忘记密码
     */
    private TextView xykjsdk_login_forget_password;
    /**
     * 记住密码按钮
     */
    private ImageView xykjsdk_login_save_password;
    /**
     * 登录按钮
     */
    private ImageView xykjsdk_login_btn;
    /**
     * QQ登录按钮
     */
    private ImageView xykjsdk_qqLogin;
    /**
     * 微信登录按钮
     */
    private ImageView xykjsdk_weChatLogin;
    /**
     * 微博登录按钮
     */
    private ImageView xykjsdk_weiBoLogin;
    /**
     * 用户名
     */
    private String account;
    /**
     * 密码
     */
    private String password;
    /**
     * 渠道号
     */
    private String pid;
    /**
     * 游戏id
     */
    private String gid;
    /**
     * uid
     */
    private String uid;
    /**
     * 用户名
     */
    private String uname;
    /**
     * 登录access_token
     */
    private String token;
    /**
     * QQ
     */
    private Tencent mTencent;
    /**
     * 微信
     */
    private IWXAPI mWxApi;

    /**
     * 是否需要保存密码
     */
    private boolean isSavePassword = true;

    /**
     * Kept as a field because onActivityResult must hand the same listener to the Tencent SDK for
     * request code 11101.
     */
    private BaseUiListener mIUiListener;


    /**
     * Each state is compared with "on" in doThirdLoginSuccess to decide whether the matching login
     * button is shown.
     */
    private String sinastate;
    private String wechatstate;
    private String qqstate;

    /**
     * Static, so the ids filled by doThirdLoginSuccess are shared by every instance of this
     * activity and stay set after it finishes.
     */
    public static String wxappid;
    public static String wxsecret;

    public static String qqappid;
    public static String qqsecret;

    private String getproperty = "";

    /**
     * Filled from the token response's IsFcm field; a value of 1 makes isShowDialog skip the
     * real-name dialog entirely.
     */
    private int isFcm;

    /**
     * 游戏的微信回调发出的登录广播，额外数据account为账号
     */
    public static final String ACTION_WECHAT_LOGIN = "com.example.xykjsdk.WECHAT_LOGIN";

    /**
     * Created in onCreate and unregistered in onDestroy; the register and unregister calls must
     * stay paired.
     */
    private WeChatLoginReceiver weChatLoginReceiver;

    /**
     * Layout and view ids are looked up by name through MResource, so initView must run before
     * initData, whose requests may call back into views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_login"));

        ConfigUtils.getPropertyAddress(mContext);
        ConfigUtils.getComment(mContext);

        initView();
        initData();

        weChatLoginReceiver = new WeChatLoginReceiver();
        // From Android 13 a runtime-registered receiver must declare whether it is exported;
        // NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weChatLoginReceiver, new IntentFilter(ACTION_WECHAT_LOGIN), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weChatLoginReceiver, new IntentFilter(ACTION_WECHAT_LOGIN));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate;
        // without it the activity would leak it.
        unregisterReceiver(weChatLoginReceiver);
        super.onDestroy();
    }

    /**
     * pid and gid come from the launching intent and may be null; gid is sent with the game tool,
     * third-party config and login requests.
     */
    private void initData() {
        pid = getIntent().getStringExtra("pid");
        gid = getIntent().getStringExtra("gid");

        String remberpwd = PreferenceUtil.getString(this, "remberpwd");
        String savedAccount = PreferenceUtil.getString(this, "account");
        String savedPassword = PreferenceUtil.getString(this, "password");

        // Prefills the fields only when the last successful login stored remberpwd as "1"; with
        // "0", or with any value missing, the fields stay empty.
        if (remberpwd != null && savedAccount != null && savedPassword != null && "1".equals(remberpwd)) {
            xykjsdk_login_account.setText(savedAccount);
            xykjsdk_login_password.setText(savedPassword);
        }
        // These four calls only start requests; their results arrive later through the matching
        // *Success methods, so XH_show, validate and the app ids may still be null if the user
        // logs in quickly.
        dotbadress();
        doGameTool();
        doThirdlogin();
        doLock();
    }

    /**
     * One of "on", "off" or "offed" as returned by the registration switch request; isShowDialog
     * compares against these exact strings.
     */
    private String validate;

    /**
     * Builds the registration switch request, signed in the same shape as the other requests: MD5
     * of pid#key#time#type.
     */
    private void doLock() {
        String time = TimeUtil.getNowTimeStamp();

        LockModel lockModel = new LockModel();
        lockModel.setPid(HttpInterface.URL_Pid);
        lockModel.setType("xy.user.reg.switch");
        lockModel.setTime(time);
        // The ticket hashes only the type and timestamp, unlike the sign, which also includes pid
        // and key.
        lockModel.setTiket(MD5Tools.MD5("xy.user.reg.switch#" + time));
        lockModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.user.reg.switch"));
        HttpService.doLock(lockModel);
    }

    /**
     * 注册开关请求成功
     *
     * @param object
     */
    public void doLockSuccess(Object object) {
        // Expects {"data":{"validate":...}}; on a parse failure validate keeps its previous value,
        // which is null on first use.
        try {
            JSONObject obj = new JSONObject(object.toString());
            JSONObject data = obj.getJSONObject("data");
            validate = data.getString("validate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Small-account switch; toOpenSmall opens SmallNumberActivity only when this equals "1", and
     * null or any other value skips it.
     */
    private String XH_show;

    /**
     * Unlike the other config requests, the sign here appends the type directly after "#" within
     * one literal, but the resulting string has the same pid#key#time#type form.
     */
    private void doGameTool() {
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#get.game.tool.wap");

        GametoolModel gametoolModel = new GametoolModel();
        gametoolModel.setPid(HttpInterface.URL_Pid);
        gametoolModel.setType("get.game.tool.wap");
        gametoolModel.setTime(time);
        gametoolModel.setSign(sign);
        gametoolModel.setGid(gid);

        HttpService.doGameTool(gametoolModel);
    }

    /**
     * 成功获取到小号 客服的值
     *
     * @param orgResponse
     */
    public void doGameToolSuccess(Object orgResponse) {
        try {
            JSONObject jsonObject = new JSONObject(orgResponse.toString());
            // optString returns the "data" value as text whether it is a nested object or a
            // JSON-encoded string, so both response shapes parse here.
            JSONObject temp = new JSONObject(jsonObject.optString("data"));
            XH_show = temp.getString("XH_show");
            String WDKF_show = temp.getString("WDKF_show");
            // Stored for other screens to read; the value is not used in this activity.
            PreferenceUtil.putString(mContext, "WDKF_show", WDKF_show);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every clickable view shares this activity as its listener, and onClick tells them apart by
     * resolved id.
     */
    private void initView() {
        xykjsdk_login_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_back"));
        xykjsdk_login_account = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_account"));
        xykjsdk_login_password = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_password"));
        xykjsdk_login_register = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_register"));
        xykjsdk_login_forget_password = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_forget_password"));
        xykjsdk_login_save_password = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_save_password"));
        xykjsdk_login_btn = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_login_btn"));

        xykjsdk_qqLogin = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_qqLogin"));
        xykjsdk_weChatLogin = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_weChatLogin"));
        xykjsdk_weiBoLogin = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_weiBoLogin"));

        xykjsdk_login_back.setOnClickListener(this);
        xykjsdk_login_register.setOnClickListener(this);
        xykjsdk_login_forget_password.setOnClickListener(this);
        xykjsdk_login_save_password.setOnClickListener(this);
        xykjsdk_login_btn.setOnClickListener(this);

        xykjsdk_qqLogin.setOnClickListener(this);
        xykjsdk_weChatLogin.setOnClickListener(this);
        xykjsdk_weiBoLogin.setOnClickListener(this);
    }

    /**
     * Resource ids are resolved by name at runtime, so an if/else chain of lookups replaces a
     * switch on constant ids.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_login_back")) {  //返回

            finish();

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_login_register")) {   //注册

            Intent intent = new Intent(mContext, XinyouRegisterActivity.class);
            intent.putExtra("gid", gid);
            // Request code 102 pairs with onActivityResult, where result code 101 carries the new
            // username and password and triggers an immediate login.
            startActivityForResult(intent, 102);

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_login_forget_password")) { //忘记密码

            Intent intent = new Intent(mContext, XinyouForgetActivity.class);
            intent.putExtra("title", "忘记密码");
            intent.putExtra("uname", "");
            startActivity(intent);
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_login_save_password")) {    //记住密码

            // Flips the icon to the opposite state before negating the flag, so the icon always
            // shows the state the flag will hold afterwards.
            if (isSavePassword) {
                xykjsdk_login_save_password.setImageResource(MResource.getIdByName(mContext, "drawable", "xykjsdk_icon_login_no_save_password"));
            } else {
                xykjsdk_login_save_password.setImageResource(MResource.getIdByName(mContext, "drawable", "xykjsdk_icon_login_save_password"));
            }
            isSavePassword = !isSavePassword;

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_login_btn")) {   //登录
            // Field copies are kept because doTokenSuccess later persists password when
            // isSavePassword is true.
            account = xykjsdk_login_account.getText().toString();
            password = xykjsdk_login_password.getText().toString();

            doUserLogin(account, password);
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_qqLogin")) {//qq

            // Normally doThirdLoginSuccess has already created mTencent; this covers a click that
            // comes before that callback.
            if (mTencent == null) {
                mTencent = Tencent.createInstance(qqappid, this);
            }
            mIUiListener = new BaseUiListener();
            mTencent.login(this, "all", mIUiListener);
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_weChatLogin")) {//微信
            // wxappid stays empty until the third-party config arrives, so the toast tells the
            // user the app id has not been received yet.
            if (!TextUtils.isEmpty(wxappid)) {
                if (mWxApi == null) {
                    mWxApi = WXAPIFactory.createWXAPI(getApplication(), wxappid, true);
                    mWxApi.registerApp(wxappid);
                }

                // The WeChat SDK cannot authorize without the client installed, so no request is
                // sent in that case.
                if (!mWxApi.isWXAppInstalled()) {
                    Toast.makeText(getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // The result is not returned to this activity; per ACTION_WECHAT_LOGIN the
                    // game's WeChat callback broadcasts the account, and WeChatLoginReceiver
                    // handles it.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    mWxApi.sendReq(req);
                }
            } else {
                Toast.makeText(mContext, "appId为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_weiBoLogin")) {//微博
        }
    }

    /**
     * 随机生成1位字符串
     *
     * @return 随机生成的字符串
     */
    public String suiji3() {
        // Builds a string of exactly one character, because the loop runs once; doUserLogin uses
        // it as the login session salt.
        String randomcode = "";
        String model = "0123456789abcdefghigklmnopqrstuvwxyz";
        char[] m = model.toCharArray();
        for (int j = 0; j < 1; j++) {
            // Math.random()*26 yields an index from 0 to 25, so only the ten digits and the first
            // sixteen letters of model can be picked.
            char c = m[(int) (Math.random() * 26)];
            randomcode = randomcode + c;
        }
        return randomcode;
    }

    /**
     * 请求同步地址
     */
    public void dotbadress() {
        // Requests the sync address; the response is handled outside this activity.
        String time = TimeUtil.getNowTimeStamp();

        TongbuAdress tongbuAdress = new TongbuAdress();
        tongbuAdress.setPid(HttpInterface.URL_Pid);
        tongbuAdress.setType("init");
        tongbuAdress.setTime(time);
        tongbuAdress.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "init"));

        HttpService.dogettongbuadress(tongbuAdress);
    }

    /**
     * 第三方登录配置参数
     */
    public void doThirdlogin() {
        // The response arrives in doThirdLoginSuccess, which fills the static app ids and sets
        // button visibility.
        String time = TimeUtil.getNowTimeStamp();
        ThirdloginModel thirdloginModel = new ThirdloginModel();
        thirdloginModel.setPid(HttpInterface.URL_Pid);
        thirdloginModel.setType("thirdlogin");
        thirdloginModel.setTime(time);
        thirdloginModel.setGid(gid);
        thirdloginModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "thirdlogin"));

        HttpService.dothirdlogin(thirdloginModel);
    }

    /**
     * 第一次登录请求第一步，得到token字符串
     */
    public void doUserLogin(String uname, String password) {

        // Shared by manual login, auto-login after registration and the QQ/WeChat paths through
        // doCheck.
        Log.e("进入登录", "进入登录");
        if (checkInput(uname, password)) {

            // The wait dialog is closed in doLoginSuccess or doLoginFail; a failure that reaches
            // neither leaves it showing.
            DialogThridUtils.showWaitDialog(this, "加载中...", true, true);

            String time = TimeUtil.getNowTimeStamp();
            // The password never travels in plain form: for session "k" the token is MD5("k" +
            // MD5(password)), and the ticket hashes "xy.user.login#uname#k#token#time".
            String session = suiji3();
            String loginToken = MD5Tools.MD5(session + MD5Tools.MD5(password));
            String tiket = MD5Tools.MD5("xy.user.login#" + uname + "#" + session + "#" + loginToken + "#" + time);
            LoginModel loginModel = new LoginModel();
            loginModel.setType("xy.user.login");
            loginModel.setSession(session);
            loginModel.setTiket(tiket);
            loginModel.setToken(loginToken);
            loginModel.setTime(time);
            loginModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.user.login"));
            loginModel.setUname(uname);
            loginModel.setPid(HttpInterface.URL_Pid);
            loginModel.setGid(gid);
            loginModel.setDevice("1");
            loginModel.setImei(ShebeiUtil.getDeviceId(this));
            loginModel.setChannelid("sdk_a_s");

            HttpService.doLogin(loginModel);
        }
    }

    /**
     * Closes the wait dialog opened in doUserLogin after the base class handles the failure.
     */
    @Override
    public void doLoginFail() {
        super.doLoginFail();

        DialogThridUtils.closeDialog();
    }

    /**
     * The login response's "data" is the access token, which is passed straight to the inherited
     * doToken for verification.
     */
    @Override
    public void doLoginSuccess(JSONObject jsonObject) {
        super.doLoginSuccess(jsonObject);

        DialogThridUtils.closeDialog();

        try {
            // If "data" is missing, token keeps its previous value, null on first use, and doToken
            // still runs with it.
            token = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doToken(token);
    }

    /**
     * Code "1" means the token is valid, "2" means a pid problem, and any other code is shown raw
     * in a toast.
     */
    @Override
    protected void doTokenSuccess(String responseStr) {
        super.doTokenSuccess(responseStr);
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            String code = jsonObject.getString("code");

            Log.e("验证tokendata", responseStr);

            if (code.equals("1")) {

                JSONObject data = jsonObject.getJSONObject("data");
                uid = data.getString("Uid");
                uname = data.getString("Uname");

                // getInt throws if IsFcm is absent, which aborts the rest of this branch,
                // including saving the session and opening the next screen.
                isFcm = data.getInt("IsFcm");

                PreferenceUtil.putString(mContext, "account", uname);
                // When saving is off, a null password is stored and remberpwd becomes "0", so
                // initData will not prefill the fields next time.
                PreferenceUtil.putString(mContext, "password", isSavePassword ? password : null);
                PreferenceUtil.putString(mContext, "pid", pid);
                PreferenceUtil.putString(mContext, "uname", uname);
                PreferenceUtil.putString(mContext, "uid", uid);
                PreferenceUtil.putString(mContext, "muid", uid);
                PreferenceUtil.putString(mContext, "token", token);
                PreferenceUtil.putString(mContext, "gid", gid);
                PreferenceUtil.putInt(mContext, "isFcm", isFcm);

                if (isSavePassword) {
                    PreferenceUtil.putString(mContext, "remberpwd", "1");
                } else {
                    PreferenceUtil.putString(mContext, "remberpwd", "0");
                }

                // The float service is started before the overlay check; the permission result
                // only decides whether the user is sent to settings first.
                Intent floatIntent = new Intent(mContext, XinyouFloatService.class);
                floatIntent.putExtra("ontype", "1");
                startService(floatIntent);

                // Overlay permission exists only from Android 6; on older versions it is granted
                // by default, so the flow goes straight to toOpenSmall.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(mContext, "开启悬浮窗需要获取系统权限，请开启悬浮框权限", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // Request code 0x0a (10) is matched in onActivityResult, which calls
                        // toOpenSmall once the user returns from settings.
                        startActivityForResult(intent, 0x00000a);
                    } else {
                        toOpenSmall();
                    }
                } else {
                    toOpenSmall();
                }
            } else if (code.equals("2")) {
                Toast.makeText(mContext, "pid异常", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the last step of every successful login; it either hands off to SmallNumberActivity
     * or finishes the login here.
     */
    private void toOpenSmall() {

        //根据小号开关决定是否进入小号界面
        if ("1".equals(XH_show)) {
            Intent intent = new Intent(mContext, SmallNumberActivity.class);
            intent.putExtra("isFromLogin", true);
            // Request 1000 returns through onActivityResult, where result code 1000 runs
            // isShowDialog and finishes this screen.
            startActivityForResult(intent, 1000);

        } else {
            // Reports the successful login to the game's listener with the uid and uname saved in
            // doTokenSuccess, then closes the screen.
            XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Login, uid, uname);
            isShowDialog();
            finish();
        }
    }


    /**
     * Starts RealNameAuthDialog only for users whose isFcm is not 1: "on" passes isShow false and
     * "off" passes isShow true, while "offed" or a null validate starts nothing.
     */
    private void isShowDialog() {
        if (isFcm != 1) {
            if ("on".equals(validate)) {
                Intent intent = new Intent(this, RealNameAuthDialog.class);
                intent.putExtra("isShow", false);
                startActivity(intent);
            } else if ("off".equals(validate)) {//需要弹窗
                Intent intent = new Intent(this, RealNameAuthDialog.class);
                intent.putExtra("isShow", true);
                startActivity(intent);
            } else if ("offed".equals(validate)) {//实名
            }
        }
    }

    /**
     * 检查输入
     */
    private boolean checkInput(String account, String password) {
        // Checks the account first, so when both fields are empty only the username toast is
        // shown.
        boolean result = false;

        if (ValueUtil.isStrEmpty(account)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (ValueUtil.isStrEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * The 11101 check is separate from the chain below, so QQ results reach the Tencent SDK
     * regardless of the other branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK together with the same mIUiListener instance passed
        // to login, so BaseUiListener receives it.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        // toOpenSmall runs whether or not the permission was granted, so login completes either
        // way; only the toast differs.
        if (requestCode == 0x00000a) {  //从悬浮窗权限设置返回后再次判断权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(mContext,
                            "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                }
                toOpenSmall();
            }
        } else if (requestCode == 1000 && resultCode == 1000) {
            isShowDialog();
            finish();
        } else if (requestCode == 102 && resultCode == 101) {
            // The registration screen returns its credentials, which are filled into the fields
            // and used for an immediate login.
            account = data.getStringExtra("username");
            password = data.getStringExtra("password");

            xykjsdk_login_account.setText(account);
            xykjsdk_login_password.setText(password);

            doUserLogin(account, password);
        }
    }

    /**
     * 第三方登录配置返回
     *
     * @param object
     */
    public void doThirdLoginSuccess(Object object) {
        // Expects data.qq, data.wechat and data.sina objects; if any key is missing, getJSONObject
        // throws and every later step, including button visibility, is skipped.
        try {
            JSONObject obj = new JSONObject(object.toString());
            JSONObject data = obj.getJSONObject("data");
            JSONObject jsonObject_qq = data.getJSONObject("qq");
            qqappid = jsonObject_qq.getString("appid");
            qqsecret = jsonObject_qq.getString("appsecret");
            qqstate = jsonObject_qq.getString("state");

            JSONObject jsonObject_wechat = data.getJSONObject("wechat");
            wxappid = jsonObject_wechat.getString("appid");
            wxsecret = jsonObject_wechat.getString("appsecret");
            wechatstate = jsonObject_wechat.getString("state");

            JSONObject jsonObject_sina = data.getJSONObject("sina");
            sinastate = jsonObject_sina.getString("state");


            // Recreates both SDK clients with the newly received ids, replacing any instance that
            // onClick created earlier.
            mWxApi = WXAPIFactory.createWXAPI(this, wxappid, true);
            mWxApi.registerApp(wxappid);

            mTencent = Tencent.createInstance(qqappid, this);

            // equals is called on the parsed state, which getString guarantees is non-null once
            // parsing reaches this line.
            if (qqstate.equals("on")) {
                xykjsdk_qqLogin.setVisibility(View.VISIBLE);
            } else {
                xykjsdk_qqLogin.setVisibility(View.GONE);
            }
            if (wechatstate.equals("on")) {
                xykjsdk_weChatLogin.setVisibility(View.VISIBLE);

                // The WeChat id and secret are persisted only when WeChat login is enabled, so
                // other code reading them sees values from the last enabled config.
                PreferenceUtil.putString(this, "wxappid", wxappid);
                PreferenceUtil.putString(this, "wxsecret", wxsecret);
            } else {
                xykjsdk_weChatLogin.setVisibility(View.GONE);
            }
            // The Weibo button is set to GONE in both branches, whatever sinastate holds.
            if (sinastate.equals("on")) {
                xykjsdk_weiBoLogin.setVisibility(View.GONE);
            } else {
                xykjsdk_weiBoLogin.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * QQ监听器
     */
    private class BaseUiListener implements IUiListener {

        /**
         * The account name is derived from the QQ openid and then checked through doCheck, which
         * logs in with the name returned by the server.
         */
        @Override
        public void onComplete(Object response) {
            Toast.makeText(XinyouLoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // Assumes the Tencent SDK delivers a JSONObject; any other type would throw
            // ClassCastException, which this catch does not cover.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid"); // 获取openid作用qq唯一标志

                doComplete(obj);
                Log.e("QQ的openID", openID);

                // The 16-character MD5 of "qq" plus the openid gives the same account name for the
                // same QQ user on every login.
                String uname = MD5Tools.MD516("qq" + openID);

                // 验证账号是否存在
                doCheck(uname, "qq");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty hook that receives the raw QQ response before the account check.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(XinyouLoginActivity.this, "授权失败," + uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(XinyouLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives ACTION_WECHAT_LOGIN broadcasts, which are delivered only while this activity is
     * registered, that is, between onCreate and onDestroy.
     */
    public class WeChatLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the screen is closing, so no login starts for
            // an activity that is going away.
            if (!isFinishing() && intent != null) {
                doCheck(intent.getStringExtra("account"), "wechat");
            }

        }
    }

    /**
     * 验证账号是否存在
     */
    public void doCheck(String uname, String source) {
        // Asks the server whether a third-party account name exists, using the same
        // pid#key#time#type sign as the other requests.
        String time = TimeUtil.getNowTimeStamp();

        String type = "query";
        String pid = HttpInterface.URL_Pid;
        String sign = MD5Tools.MD5(pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
        Log.e("加密后的sign", sign);
        // Parameters are concatenated into the query string as they are, so uname is sent exactly
        // as passed in.
        String url = HttpInterface.URL_Base + "?sign=" + sign + "&type=" + type + "&pid=" + pid + "&uname=" + uname + "&time=" + time;

        Log.e("验证账号是否存在的地址", url);
        HttpService.liteHttp.executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String data, Response<String> response) {
                response.printInfo();    //显示请求内容到console
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    Log.e("验证账号Code", code);

                    // Code "1" means the account exists, "23" is ignored silently, and any other
                    // code is shown in a toast.
                    if (code.equals("1")) {

                        String return_uname = jsonObject.getJSONObject("data").getString("uname");

                        Log.e("返回的账号", return_uname);
                        // Setting the field as well means doTokenSuccess will persist the returned
                        // name as the password when saving is on.
                        password = return_uname;
                        // Third-party accounts log in with the returned name as both username and
                        // password, through the same flow as manual login.
                        doUserLogin(return_uname, return_uname);
                    } else if (code.equals("23")) {
                    } else {
                        Toast.makeText(getApplication(), "Code" + code, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
