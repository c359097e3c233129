/*
 * Gives the time that is signed into each request URL.
 */
package com.example.xykjsdk;

public class TimeUtil {

    /**
     * 当前时间戳（秒）
     */
    public static String getNowTimeStamp() {
        // Integer division truncates whole seconds, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
