package com.pridelix.wspay.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.pridelix.wspay.R;

public class ToastUtil {

    /**
     * Show an error toast.
     *
     * @param context    the context
     * @param error_code the error code, -1 for a network failure
     * @param error      the error
     */
    public static void showError(Context context, int error_code, Throwable error) {
        // Code -1 ignores error. Every other code reads error.getMessage(), so error must be
        // non-null there.
        switch (error_code) {
            case -1:
                showToast(context, "网络连接失败");
                break;
            default:
                    // A message containing "refused" is replaced by the connection_fail string.
                    // Any other message is shown as is.
                    if(error.getMessage() != null && error.getMessage().contains("refused")) {
                        showToast(context, context.getResources().getString(R.string.connection_fail));
                    } else {
                        showToast(context, error.getMessage());
                   }
                break;
        }
    }

    /**
     * Show toast.
     *
     * @param context the context
     * @param msg     the message
     */
    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

}
