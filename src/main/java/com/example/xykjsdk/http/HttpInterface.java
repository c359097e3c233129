/*
 * Shared server settings for every URL. They start from Bean's values and are overwritten by
 * ConfigUtils.
 */
package com.example.xykjsdk.http;

import sdk.newsdk.com.juhesdk.Bean;

/**
 * 服务器地址、pid与签名key；ConfigUtils按配置改写，默认取Bean
 */
public class HttpInterface {
    public static String URL_Base = Bean.BeanURL_Base;
    public static String URL_Pid = Bean.BeanPid;
    public static String URL_Key = "";
}
