/*
 * Keeps one progress dialog shared by every caller in a static field. Both methods switch to the
 * activity's UI thread before touching the dialog, and a null activity makes either call do
 * nothing.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog over the activity while a platform request runs.
 */
public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog made for an earlier activity is replaced, because a dialog's window
                // belongs to the activity that created it.
                if (sDialog == null || sDialog.getOwnerActivity() != activity) {
                    sDialog = new ProgressDialog(activity);
                    sDialog.setOwnerActivity(activity);
                    sDialog.setCancelable(false);
                }
                // Showing is skipped for a finishing activity. The dialog is still created or kept
                // for later calls.
                if (!activity.isFinishing()) {
                    sDialog.show();
                }
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding dismisses the shared dialog whichever activity owns it. The activity
                // argument is used only to reach the UI thread.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            }
        });
    }
}
