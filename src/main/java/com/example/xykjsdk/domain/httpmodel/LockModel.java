/*
 * Adds the tiket parameter, sent under that exact name by doLock.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 注册开关请求 (xy.user.reg.switch)
 */
public class LockModel extends BaseModel {
    private String tiket;

    public void setTiket(String tiket) {
        this.tiket = tiket;
    }
}
