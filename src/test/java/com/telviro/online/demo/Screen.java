package com.telviro.online.demo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** What a user of the running app sees and does: the windows' texts, clicks by text, a picture. */
public final class Screen {
    /** The icon-only buttons and the word drawn in their picture. */
    private static final String[][] ICONS = {{"demo_ic_game_pay", "pay"}, {"demo_ic_game_logout", "logout"},
            {"demo_ic_game_forum", "forum"}, {"demo_ic_game_user", "user"}, {"demo_ic_game_server", "server"},
            {"demo_ic_game_setting", "set"}, {"demo_ic_pay_close", "close"}};
    private static final Map<String, Bitmap> ICON_BITMAPS = new LinkedHashMap<>();

    public static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /**
     * Runs the main looper, the clock moving with it, until the screen has not changed for 2.5 s.
     * Frames come every 16 ms of that clock, so an endless animation (the loading icon) can't hold it.
     */
    public static void settle() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String last = "";
        for (int quiet = 0, i = 0; quiet < 25 && i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            String now = texts();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    /** The shown texts of every window, top window last, and the latest toast. */
    public static String texts() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            List<String> texts = new ArrayList<>();
            collect(window, texts);
            out.append("[").append(window.getClass().getSimpleName()).append("] ").append(String.join(" | ", texts)).append('\n');
        }
        return out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).toString();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        String text = label(view);
        if (text != null) {
            texts.add(view instanceof EditText && ((EditText) view).getText().length() == 0 ? "<" + text + ">" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A view's text (an empty field's hint), or the word on its icon; null for neither. */
    private static String label(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String s = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : text.getHint().toString();
            if (!s.isEmpty()) {
                return s.trim();
            }
        }
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            for (String[] icon : ICONS) {
                Bitmap bitmap = ICON_BITMAPS.computeIfAbsent(icon[0],
                        name -> ((BitmapDrawable) OtherUtils.getDrawable(view.getContext(), name)).getBitmap());
                if (bitmap.sameAs(((BitmapDrawable) background).getBitmap())) {
                    return "[" + icon[1] + "]";
                }
            }
        }
        return null;
    }

    /** Clicks the shown control with this text (or icon word), looking from the top window down. */
    public static void click(String text) {
        View view = find(v -> text.equals(label(v)) || ("[" + text + "]").equals(label(v)));
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalArgumentException("no control reading \"" + text + "\" on screen:\n" + texts());
        }
        view.performClick();
    }

    /** The shown text view with this text. */
    public static TextView textView(String text) {
        return (TextView) find(v -> v instanceof TextView && text.equals(label(v)));
    }

    /** Types the value into the shown field with this hint. */
    public static void type(String hint, String value) {
        View view = find(v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
        if (view == null) {
            throw new IllegalArgumentException("no field \"" + hint + "\" on screen:\n" + texts());
        }
        ((EditText) view).setText(value);
    }

    private static View find(Predicate<View> test) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the first window and the pop-ups over it, each centred as their gravity asks, to a PNG. */
    public static void png(String file) throws IOException {
        List<View> windows = windows();
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            canvas.save();
            canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
