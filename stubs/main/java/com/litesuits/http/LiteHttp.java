/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves: only what the SDK calls.
 * executeAsync does a real HTTP GET off the main thread and hands the answer to the request's listener on the main thread.
 */
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LiteHttp {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void executeAsync(final StringRequest request) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.e("LiteHttp", "HTTP " + code + " " + request.getUrl());
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                String data = body.toString("UTF-8");
                Response<String> response = new Response<>(request.getUrl(), code, data);
                mainHandler.post(() -> request.getHttpListener().onSuccess(data, response));
            } catch (IOException e) {
                Log.e("LiteHttp", request.getUrl(), e);
            }
        }, "LiteHttp").start();
    }
}
