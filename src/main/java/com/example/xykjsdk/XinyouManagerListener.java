/*
 * Holds the game's single callback and forwards SDK status codes to it. setCallBack replaces any
 * earlier callback.
 */
package com.example.xykjsdk;

/**
 * 把SDK的状态转给游戏设置的回调
 */
public class XinyouManagerListener {
    private static final XinyouManagerListener instance = new XinyouManagerListener();

    private CallBack callBack;

    public interface CallBack {
        void statusCode(int code, String uid, String uname);
    }

    public static XinyouManagerListener getInstance() {
        return instance;
    }

    /**
     * 游戏设置回调
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void statusCode(int code, String uid, String uname) {
        // Until the game sets a callback, or after it sets null, status codes are dropped without
        // notice.
        if (callBack != null) {
            callBack.statusCode(code, uid, uname);
        }
    }
}
