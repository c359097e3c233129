/*
 * Parameters for HttpService.doLogin. Each setter fills one field, and that field's name becomes
 * the GET parameter name. A field that is never set stays null and is left out of the URL. Only
 * fields declared here and in BaseModel are sent.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 账号登录请求 (xy.user.login)
 */
public class LoginModel extends BaseModel {
    private String session;
    private String tiket;
    private String token;
    private String uname;
    private String gid;
    private String device;
    private String imei;
    private String channelid;

    public void setSession(String session) {
        this.session = session;
    }

    public void setTiket(String tiket) {
        this.tiket = tiket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }
}
