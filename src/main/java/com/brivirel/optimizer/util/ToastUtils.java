/*
 * Shows a message as a short Toast built from the given context.
 */
package com.brivirel.optimizer.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
