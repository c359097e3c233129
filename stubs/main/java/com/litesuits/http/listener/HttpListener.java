/*
 * Stand-in for lite-http's HttpListener: told on the main thread of a request's answer.
 */
package com.litesuits.http.listener;

import com.litesuits.http.response.Response;

public interface HttpListener<T> {
    void onSuccess(T data, Response<T> response);
}
