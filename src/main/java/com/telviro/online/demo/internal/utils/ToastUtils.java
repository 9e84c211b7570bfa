package com.telviro.online.demo.internal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the demo's checks and notices.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
