/*
 * Status codes passed to the game's callback; 1 marks a finished login.
 */
package com.example.xykjsdk;

/**
 * 回调给游戏的状态码
 */
public class XinyouCallBackNumber {
    public static final int CallBack_Login = 1;
}
