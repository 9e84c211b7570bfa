/*
 * Builds a queue dialog in code and runs its progress bar on a main-looper timer. shows lays out a
 * message and a horizontal bar, shows the dialog, then posts a Runnable that repeats every
 * STEP_MS. Each run adds one to the bar and either posts itself again or, at STEPS, dismisses the
 * dialog. With ten steps of 300 ms, the dialog closes about 3000 ms after shows. shows must run on
 * the main thread because it builds and shows views.
 */
package com.mellerel.framework.queue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The login-queue dialog: a message and a progress bar while the player waits for a login slot.
 */
public class QueueUtil extends Dialog {
    /** No queue server is configured, so the bar fills in these steps and the slot comes at the end. */
    private static final int STEPS = 10;
    /**
     * The delay before each one-step increment, in milliseconds, including the first.
     */
    private static final long STEP_MS = 300;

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
        // The horizontal style gives a bar that draws its progress value; the default ProgressBar
        // style is a spinner.
        final ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Progress runs from 0 to STEPS, so one increment per run fills the bar in exactly STEPS
        // runs.
        bar.setMax(STEPS);
        layout.addView(text);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // requestWindowFeature has to come before setContentView, because the framework throws if
        // features are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        show();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.incrementProgressBy(1);
                // Trace: after the first run progress is 1, so the Runnable posts itself again.
                // After the tenth run progress is 10, so it stops posting and closes the dialog.
                if (bar.getProgress() < STEPS) {
                    handler.postDelayed(this, STEP_MS);
                } else if (isShowing()) {
                    dismiss();
                }
            }
        }, STEP_MS);
    }
}
