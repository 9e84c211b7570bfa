package com.mellerel.framework.queue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The login-queue dialog: a message and a progress bar while the player waits for a login slot.
 */
public class QueueUtil extends Dialog {
    /** No queue server is configured, so the slot comes after this wait. */
    private static final long WAIT_MS = 3000;

    public QueueUtil(Context context) {
        super(context);
    }

    public void shows() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(getContext());
        text.setTextColor(Color.BLACK);
        text.setText("登录排队中，请稍候...");
        layout.addView(text);
        layout.addView(new ProgressBar(getContext()));
        setContentView(layout);
        show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, WAIT_MS);
    }
}
