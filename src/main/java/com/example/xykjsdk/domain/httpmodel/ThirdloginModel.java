/*
 * Adds the gid parameter for dothirdlogin.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 第三方登录配置请求 (thirdlogin)
 */
public class ThirdloginModel extends BaseModel {
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }
}
