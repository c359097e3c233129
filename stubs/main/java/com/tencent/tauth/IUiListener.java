/*
 * Stand-in for the QQ SDK's IUiListener: told how QQ's login ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
