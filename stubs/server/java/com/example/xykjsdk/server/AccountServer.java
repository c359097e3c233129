/*
 * Stand-in for the SDK's account server, for the tests and the start only: plain, in memory, on the address
 * in src/main/assets/xykjsdk.properties. It checks each call's sign, keeps accounts, small accounts and reset codes,
 * issues and checks access tokens, and answers the switches from its own fields. A reset code is printed, not sent.
 */
package com.example.xykjsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AccountServer {
    /** The switches it answers. */
    public String xhShow = "0";
    public String wdkfShow = "1";
    public String validate = "on";
    public String qqState = "on";
    public String qqAppId = "qq-app-id";
    public String wechatState = "on";
    public String wechatAppId = "wx-app-id";
    public String sinaState = "off";

    /** The type of every call received, in order. */
    public final List<String> calls = new ArrayList<>();
    /** The reset codes it made, by account. */
    public final Map<String, String> codes = new HashMap<>();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final String pid;
    private final String key;
    private final HttpServer server;
    private int nextSmallId = 1;

    private static class Account {
        String uid;
        String uname;
        String passwordMd5;
        int isFcm;
        JSONArray smallNumbers = new JSONArray();
    }

    public AccountServer() throws IOException {
        Properties setting = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("src/main/assets/xykjsdk.properties"), StandardCharsets.UTF_8)) {
            setting.load(in);
        }
        pid = setting.getProperty("pid");
        key = setting.getProperty("key");
        URI url = URI.create(setting.getProperty("url"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account as a registration would; returns its uid. */
    public synchronized String addAccount(String uname, String password) {
        return put(uname, md5(password)).uid;
    }

    private Account put(String uname, String passwordMd5) {
        Account account = new Account();
        account.uid = String.valueOf(10001 + accounts.size());
        account.uname = uname;
        account.passwordMd5 = passwordMd5;
        accounts.put(uname, account);
        return account;
    }

    public static String md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md5.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        calls.add(q.get("type"));
        byte[] body;
        try {
            body = answer(q.get("type"), q).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(String code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data);
    }

    private JSONObject answer(String type, Map<String, String> q) throws JSONException {
        if (!pid.equals(q.get("pid")) || !md5(pid + "#" + key + "#" + q.get("time") + "#" + type).equals(q.get("sign"))) {
            return reply("2", "pid或签名错误", null);
        }
        Account account = accounts.get(q.get("uname"));
        Account byUid = null;
        for (Account a : accounts.values()) {
            if (a.uid.equals(q.get("uid"))) {
                byUid = a;
            }
        }
        switch (type) {
            case "init":
                return reply("1", "ok", new JSONObject().put("url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()));
            case "get.game.tool.wap":
                return reply("1", "ok", new JSONObject().put("XH_show", xhShow).put("WDKF_show", wdkfShow));
            case "thirdlogin":
                return reply("1", "ok", new JSONObject()
                        .put("qq", new JSONObject().put("appid", qqAppId).put("appsecret", "qq-secret").put("state", qqState))
                        .put("wechat", new JSONObject().put("appid", wechatAppId).put("appsecret", "wx-secret").put("state", wechatState))
                        .put("sina", new JSONObject().put("state", sinaState)));
            case "xy.user.reg.switch":
                return reply("1", "ok", new JSONObject().put("validate", validate));
            case "xy.user.login":
                if (account == null) {
                    return reply("3", "账号不存在", null);
                }
                String tiket = md5("xy.user.login#" + account.uname + "#" + q.get("session") + "#" + q.get("token") + "#" + q.get("time"));
                if (!md5(q.get("session") + account.passwordMd5).equals(q.get("token")) || !tiket.equals(q.get("tiket"))) {
                    return reply("4", "密码错误", null);
                }
                String accessToken = UUID.randomUUID().toString();
                accessTokens.put(accessToken, account);
                return reply("1", "登录成功", accessToken);
            case "xy.user.token":
                Account owner = accessTokens.get(q.get("access_token"));
                if (owner == null) {
                    return reply("5", "token无效", null);
                }
                return reply("1", "ok", new JSONObject().put("Uid", owner.uid).put("Uname", owner.uname).put("IsFcm", owner.isFcm));
            case "query":
                return account == null ? reply("23", "账号不存在", null) : reply("1", "ok", new JSONObject().put("uname", account.uname));
            case "xy.user.reg":
                if (account != null) {
                    return reply("6", "账号已存在", null);
                }
                put(q.get("uname"), q.get("password"));
                return reply("1", "注册成功", null);
            case "xy.user.code":
                if (account == null) {
                    return reply("3", "账号不存在", null);
                }
                String code = String.format("%06d", new SecureRandom().nextInt(1000000));
                codes.put(account.uname, code);
                System.out.println("AccountServer: reset code for " + account.uname + ": " + code);
                return reply("1", "验证码已发送", null);
            case "xy.user.forget":
                if (account == null || !q.get("code").equals(codes.get(account.uname))) {
                    return reply("7", "验证码错误", null);
                }
                codes.remove(account.uname);
                account.passwordMd5 = q.get("password");
                return reply("1", "密码已重置", null);
            case "xy.user.small.list":
                return byUid == null ? reply("3", "账号不存在", null) : reply("1", "ok", byUid.smallNumbers);
            case "xy.user.small.add":
                if (byUid == null) {
                    return reply("3", "账号不存在", null);
                }
                byUid.smallNumbers.put(new JSONObject().put("id", "s" + nextSmallId++).put("name", byUid.uname + "小号" + (byUid.smallNumbers.length() + 1)));
                return reply("1", "创建成功", null);
            case "xy.user.realname":
                if (byUid == null || q.get("idcard").length() != 18) {
                    return reply("8", "身份证号有误", null);
                }
                byUid.isFcm = 1;
                return reply("1", "认证成功", null);
            default:
                return reply("0", "未知请求" + type, null);
        }
    }
}
