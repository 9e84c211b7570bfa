/*
 * Shows a splash image from the app's assets and removes it on a delay. show decodes the asset
 * into a Drawable, puts it in a stretched ImageView on top of the activity's content, then posts
 * the view's removal to the main looper after SHOW_MILLIS. The singleton holds no state between
 * calls. Each call adds its own view and schedules its own removal. show changes the activity's
 * views, so it has to run on the main thread.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splash logo for API 24 and 25, where the full-screen toast is not used: the image asset as a
 * full-screen view over the activity's content for 2 seconds.
 */
public class SplashV23Manager {
    private static final long SHOW_MILLIS = 2000;
    private static final SplashV23Manager sInstance = new SplashV23Manager();

    public static SplashV23Manager getInstance() {
        return sInstance;
    }

    /** A missing or unreadable asset is only logged. */
    public void show(Activity activity, String fileName) {
        Drawable drawable = null;
        // Try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream is = activity.getAssets().open(fileName)) {
            // createFromResourceStream returns null when the bytes cannot be decoded as an image,
            // so the null check below handles that case as well as a failed open.
            drawable = Drawable.createFromResourceStream(activity.getResources(), null, is, fileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: " + fileName);
        }
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
            return;
        }
        final ImageView imageView = new ImageView(activity);
        // FIT_XY stretches the image to the full view size and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);
        // addContentView adds the image above the existing content instead of replacing it, so
        // removing the image uncovers the activity's own views.
        activity.addContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view has already been detached, for example because the content was
                // replaced, there is no parent and removal is skipped.
                if (imageView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
            }
        }, SHOW_MILLIS);
    }
}
