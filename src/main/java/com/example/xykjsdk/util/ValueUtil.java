/*
 * True for null, for "" and for strings of only spaces or control characters, since trim drops
 * every char up to U+0020.
 */
package com.example.xykjsdk.util;

public class ValueUtil {

    /**
     * 空或只有空白
     */
    public static boolean isStrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
