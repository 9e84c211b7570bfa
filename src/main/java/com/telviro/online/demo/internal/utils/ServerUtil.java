/*
 * Shows a scrollable floating list of server buttons under two headings. On a tap, it closes
 * itself and reports the tapped button's text to an onServerListener. show builds the view, whose
 * constructor sets mLayoutWidth from OtherUtils before any child is sized. It then adds the view
 * with a WindowManager kept in a static field, which the click handlers use to remove the window.
 * Each call to show replaces that field and the static mDialog.
 */
package com.telviro.online.demo.internal.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ServerUtil extends ScrollView {

    private static ServerUtil mDialog;

    private onServerListener mListener;
    private static WindowManager mWindow;
    private int mLayoutWidth;

    public static void show(Context context, onServerListener listner) {
        mWindow = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        mDialog = new ServerUtil(context);
        mDialog.mListener = listner;
        mWindow.addView(mDialog, mDialog.getParams());

    }

    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window is 650/600 by 900/600 of the base width. A width of 900 gives a 975 by 1350
        // px window, and the list scrolls when its content is taller.
        params.width = (mLayoutWidth * 650) / 600;
        params.height = (mLayoutWidth * 900) / 600;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    private ServerUtil(Context context) {
        super(context);
        addView(createLinearLayout(context));
    }

    private View createLinearLayout(Context context) {
        // This is set first because every helper below scales its sizes from it.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        LinearLayout layout = createParentLayout(context);
        layout.addView(createTextView(context, "---Playing Server---"));
        layout.addView(createServerView(context, "001", "test001"));
        layout.addView(createTextView(context, "---All Server---"));
        // Each row holds two server IDs. The string on a button is the exact value passed to
        // onResult.
        layout.addView(createServerView(context, "2768420001", "2770420001"));
        layout.addView(createServerView(context, "2770420002", "2771420001"));
        return layout;
    }

    private TextView createTextView(Context context, String content) {
        // The unqualified LayoutParams here is the FrameLayout.LayoutParams that ScrollView
        // inherits, even though the view is added to a LinearLayout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
        textView.setLayoutParams(params);
        textView.setPadding(0, 30 * mLayoutWidth / 600, 0, 30 * mLayoutWidth / 600);
        textView.setText(content);
        textView.setBackgroundColor(Color.TRANSPARENT);
        return textView;
    }

    private LinearLayout createServerView(Context context, final String content1, final String content2) {
        LinearLayout btns = new LinearLayout(context);
        btns.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setBackgroundColor(Color.TRANSPARENT);
        // Both buttons share this params object. A weight of 1 splits the leftover row width
        // evenly, and the 30/600 bottom margin separates the rows.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(280 * mLayoutWidth / 600,
                80 * mLayoutWidth / 600, 1);
        btnParams.setMargins(10 * mLayoutWidth / 600, 0, 10 * mLayoutWidth / 600, 30 * mLayoutWidth / 600);

        Button btnLeft = new Button(context);
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setTextColor(Color.BLACK);
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * mLayoutWidth / 600);
        btnLeft.setText(content1);
        btnLeft.setLayoutParams(btnParams);
        btnLeft.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_btn"));
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a repeated tap from removing a view that is already detached.
                // Removal happens before the listener runs.
                if (ServerUtil.this.getParent() != null) {
                    mWindow.removeView(ServerUtil.this);
                }
                if (mListener != null) {
                    mListener.onResult(content1);
                }
            }
        });

        Button btnRight = new Button(context);
        btnRight.setGravity(Gravity.CENTER);
        btnRight.setTextColor(Color.BLACK);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * mLayoutWidth / 600);
        btnRight.setText(content2);
        btnRight.setLayoutParams(btnParams);
        btnRight.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_btn"));
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler works like the left button's, but reports content2.
                if (ServerUtil.this.getParent() != null) {
                    mWindow.removeView(ServerUtil.this);
                }
                if (mListener != null) {
                    mListener.onResult(content2);
                }
            }
        });
        btns.addView(btnLeft);
        btns.addView(btnRight);
        return btns;
    }
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The background is set on the ScrollView itself rather than on the inner LinearLayout.
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_server_bg"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The ScrollView parent reads this gravity and centers the list horizontally.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * A concrete class whose onResult does nothing by default, so callers override it anonymously.
     */
    public static class onServerListener {
        public void onResult(String serverId) {
        }
    }

}
