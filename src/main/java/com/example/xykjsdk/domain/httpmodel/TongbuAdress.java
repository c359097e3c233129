package com.example.xykjsdk.domain.httpmodel;

/**
 * 同步地址请求 (init)
 */
public class TongbuAdress extends BaseModel {
}
