/*
 * Shared helpers for the floating demo windows: a base width that every other size is scaled from,
 * drawables loaded from assets or built from a color, a looping spin animation, and a
 * pressed/normal button background. The base width is computed once, from the first Context passed
 * in, and then reused for the life of the process.
 */
package com.telviro.online.demo.internal.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

public final class OtherUtils {
    private static int sLayoutWidth;

    /**
     * Returns five sixths of the shorter screen side. For example, 1080x1920 gives 1080*5/6 = 900.
     * Once the cached value is positive, later calls return it even if the screen size changes.
     */
    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int heigth = dm.heightPixels;
            sLayoutWidth = Math.min(width, heigth) * 5 / 6;
        }
        return sLayoutWidth;
    }

    /**
     * Opens the named asset under demo_icon/ and returns null if it cannot be read.
     * Try-with-resources closes the stream.
     */
    public static Drawable getDrawable(Context context, String picName) {
        Drawable drawable = null;
        String s = "demo_icon/" + picName;
        try (InputStream in = context.getAssets().open(s)) {
            drawable = Drawable.createFromResourceStream(context.getResources(), null, in, s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }


    /**
     * Builds a full linear turn about the view's center that lasts 400 ms and repeats forever.
     */
    public static AnimationSet setAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(context, android.R.anim.linear_interpolator);
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(400);
        set.addAnimation(animation);
        return set;
    }

    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius scales with the base width using integer math, so a width of 900 gives
        // 8*900/600 = 12.
        drawable.setCornerRadius(8 * getLayoutWidth(context) / 600);
        return drawable;
    }

    /**
     * The first matching entry wins, so the pressed entry must come before the empty state set,
     * which matches any state.
     */
    public static StateListDrawable getSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}
                , getDrawable(context, 0xff888888));
        selector.addState(new int[]{}
                , getDrawable(context, 0xffffffff));
        selector.addState(new int[]{android.R.attr.state_enabled}
                , getDrawable(context, 0xffffffff));
        return selector;
    }
}
