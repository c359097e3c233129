/*
 * Keeps at most one progress dialog. showWaitDialog dismisses any current dialog before showing
 * the new one, and closeDialog does nothing when none is shown.
 */
package com.example.xykjsdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class DialogThridUtils {
    private static ProgressDialog dialog;

    public static void showWaitDialog(Context context, String msg, boolean canceledOnTouchOutside, boolean cancelable) {
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
