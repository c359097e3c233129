/*
 * Common request parameters read by HttpService's reflective query builder. Each field's name is
 * sent as the parameter name, so renaming a field changes the request. Fields left null are
 * omitted.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 每个请求都带的参数；字段名即GET参数名
 */
public class BaseModel {
    private String pid;
    private String type;
    private String time;
    private String sign;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
