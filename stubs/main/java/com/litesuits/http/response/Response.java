/*
 * Stand-in for lite-http's Response: the URL asked, the HTTP status and the answer.
 */
package com.litesuits.http.response;

import android.util.Log;

public class Response<T> {
    private final String url;
    private final int httpStatus;
    private final T result;

    public Response(String url, int httpStatus, T result) {
        this.url = url;
        this.httpStatus = httpStatus;
        this.result = result;
    }

    public void printInfo() {
        Log.i("LiteHttp", "GET " + url + " -> " + httpStatus + " " + result);
    }
}
