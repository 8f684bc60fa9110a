package io.dcloud.zhixue.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a screen already gone (null context) shows none. */
public class ToastUtil {
    public static void showText(Context context, String text) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to a closing screen.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
