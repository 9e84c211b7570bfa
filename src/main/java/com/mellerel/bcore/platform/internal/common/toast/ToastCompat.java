package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that shows the view set on it, or else the toast it wraps.
 */
public class ToastCompat extends Toast {
    private final Toast mBase;

    public ToastCompat(Context context, Toast base) {
        super(context);
        mBase = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        if (getView() == null && mBase != null) {
            mBase.show();
        } else {
            super.show();
        }
    }
}
