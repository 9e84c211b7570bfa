/*
 * Shows a floating three-column grid of six product tiles over a background image, with a close
 * button in the top right corner. Tapping a fixed-price tile closes the grid and reports that
 * price through onPayListener.onResult(float). The zero-priced tile instead opens the
 * PayDefineUtil form. Once the form returns, it closes the grid and reports the typed amount and
 * product ID through the two-argument overload. As in the other windows, the WindowManager is
 * static and every size is a fraction of OtherUtils.getLayoutWidth.
 */
package com.telviro.online.demo.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class PayUtil extends RelativeLayout {
    private static PayUtil mDialog;

    /**
     * These are the prices shown on the tiles. PAY_SIX is 0, which marks the tile whose amount the
     * user types in.
     */
    public static final float PAY_ONE = 1.0f;
    public static final float PAY_TWO = 6f;
    public static final float PAY_THREE = 30f;
    public static final float PAY_FOUR = 0.99f;
    public static final float PAY_FIVE = 5.99f;
    public static final int PAY_SIX = 0;

    private onPayListener mListener;
    private static WindowManager mWindow;
    private int mLayoutWidth;

    /**
     * Each call replaces the static mDialog and mWindow; the close and result handlers remove
     * their own window.
     */
    public static void show(Context context, onPayListener listner) {
        mWindow = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        mDialog = new PayUtil(context);
        mDialog.mListener = listner;
        mWindow.addView(mDialog, mDialog.getParams());

    }

    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (mLayoutWidth * 700) / 600;
        params.height = (mLayoutWidth * 620) / 600;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * The grid is built first because createGridLayout sets mLayoutWidth, and the close button's
     * size and margins are computed from it.
     */
    private PayUtil(Context context) {
        super(context);
        addView(createGridLayout(context));
        addView(getCloseButton(context));
    }

    private Button getCloseButton(final Context context) {
        Button btn = new Button(context);
        // The close button is a square of 80/600 of the base width, pinned to the right edge with
        // a 30/600 gap above it and to its right.
        LayoutParams params = new LayoutParams(80 * mLayoutWidth / 600,
                80 * mLayoutWidth / 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = 30 * mLayoutWidth / 600;
        params.setMargins(0, margin, margin, 0);
        btn.setLayoutParams(params);
        btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_close"));
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed only while it is still attached, so a second tap or an
                // earlier removal does not reach removeView again.
                if (PayUtil.this.getParent() != null) {
                    mWindow.removeView(PayUtil.this);
                }
            }
        });
        return btn;
    }

    private View createGridLayout(final Context context) {
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        GridLayout layout = createParentLayout(context);
        layout.addView(getItemView(context, "Product1", PAY_ONE));
        layout.addView(getItemView(context, "Product2", PAY_TWO));
        layout.addView(getItemView(context, "Product3", PAY_THREE));
        layout.addView(getItemView(context, "Product4", PAY_FOUR));
        layout.addView(getItemView(context, "Product5", PAY_FIVE));
        layout.addView(getItemView(context, "Product6", PAY_SIX));

        return layout;
    }

    private LinearLayout getItemView(final Context context, final String productId, final float amount) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_product_bg"));
        item.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Each tile is 150/600 square with 10/600 margins, so a row of three takes 510/600 of the
        // base width inside a 700/600 window. With a width of 900, that is 765 of 1050 px.
        int magin = 10 * mLayoutWidth / 600;
        params.setMargins(magin, magin, magin, magin);
        params.width = 150 * mLayoutWidth / 600;
        params.height = 150 * mLayoutWidth / 600;
        item.setLayoutParams(params);

        TextView productView = new TextView(context);
        productView.setText(productId);
        productView.setTextColor(0xff000000);
        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mLayoutWidth / 600);
        productView.setGravity(Gravity.CENTER);

        TextView amountView = new TextView(context);
        // A zero amount shows a label instead of a price. Other amounts print the float, so 6f
        // shows as 6.0RMB and 0.99f as 0.99RMB.
        amountView.setText(amount == 0 ? "defined" : amount + "RMB");
        amountView.setTextColor(0xffff0000);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mLayoutWidth / 600);
        amountView.setGravity(Gravity.CENTER);
        item.addView(productView);
        item.addView(amountView);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount == 0) {
                    // The callback's productId and amount parameters shadow this tile's. The
                    // listener therefore gets what the user typed, not Product6 and 0.
                    PayDefineUtil.show(context, new PayDefineUtil.onPayDefineListener() {
                        @Override
                        public void onResult(String productId, String amount) {
                            super.onResult(productId, amount);
                            if (PayUtil.this.getParent() != null) {
                                mWindow.removeView(PayUtil.this);
                            }
                            if (mListener != null) {
                                // The form only calls back after Float.parseFloat has accepted the
                                // amount, so parsing it again here succeeds.
                                mListener.onResult(Float.parseFloat(amount), productId);
                            }
                        }
                    });
                } else {
                    // Fixed-price tiles close the grid first and then pass only the price; the
                    // tile's product ID is not sent.
                    if (PayUtil.this.getParent() != null) {
                        mWindow.removeView(PayUtil.this);
                    }
                    if (mListener != null) {
                        mListener.onResult(amount);
                    }
                }
            }
        });
        return item;
    }


    private GridLayout createParentLayout(Context context) {
        GridLayout grid = new GridLayout(context);
        // The background is set on this RelativeLayout, not on the grid, so the image sits behind
        // both the grid and the close button.
        setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_pay_bg"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(0, 10 * mLayoutWidth / 600, 0, 0);
        grid.setLayoutParams(params);
        // Three columns arrange the six tiles into two rows.
        grid.setColumnCount(3);
        return grid;
    }


    /**
     * A concrete class with empty defaults. The one-argument onResult receives fixed prices; the
     * two-argument one receives a typed amount and product ID.
     */
    public static class onPayListener {
        public void onResult(final float payType) {
        }

        public void onResult(final float amount, final String productId) {
        }
    }

}
