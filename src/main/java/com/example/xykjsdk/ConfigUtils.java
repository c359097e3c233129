/*
 * Loads server settings into the static fields of HttpInterface and Bean. getPropertyAddress reads
 * url, pid and key from an assets properties file, and getComment reads pid and gid from the APK's
 * zip comment. Both write HttpInterface.URL_Pid, so whichever of the two runs later decides the
 * pid that is sent.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.util.Log;

import com.example.xykjsdk.http.HttpInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;
import java.util.zip.ZipFile;

import sdk.newsdk.com.juhesdk.Bean;

/**
 * 读取配置：assets/xykjsdk.properties 中的服务器地址、pid、key，以及安装包注释中的分包pid、gid
 */
public class ConfigUtils {

    public static void getPropertyAddress(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("xykjsdk.properties")) {
            // The file is read through a UTF-8 reader because Properties.load on a raw stream
            // assumes ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // A missing file leaves properties empty, so the three lookups below keep the current
            // values as their defaults.
            Log.e("ConfigUtils", "没有xykjsdk.properties", e);
        }
        HttpInterface.URL_Base = properties.getProperty("url", HttpInterface.URL_Base);
        HttpInterface.URL_Pid = properties.getProperty("pid", HttpInterface.URL_Pid);
        HttpInterface.URL_Key = properties.getProperty("key", HttpInterface.URL_Key);
    }

    /**
     * 安装包注释形如 "pid=...\ngid=..."
     */
    public static void getComment(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            // An APK with no zip comment changes nothing.
            if (comment == null) {
                return;
            }
            Properties properties = new Properties();
            // Example: the comment "pid=12\ngid=7" sets URL_Pid and BeanPid to "12" and BeanGid to
            // "7". Without a pid line, both pid fields stay as they were.
            properties.load(new StringReader(comment));
            String pid = properties.getProperty("pid");
            if (pid != null) {
                HttpInterface.URL_Pid = Bean.BeanPid = pid;
            }
            Bean.BeanGid = properties.getProperty("gid", Bean.BeanGid);
        } catch (IOException e) {
            Log.e("ConfigUtils", "读取安装包注释失败", e);
        }
    }
}
