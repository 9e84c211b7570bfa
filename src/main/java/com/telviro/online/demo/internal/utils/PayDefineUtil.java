/*
 * Shows a centered floating form where the user types an amount and a product ID. The form checks
 * both, then closes itself and passes them to a listener. show creates the view, and its
 * constructor builds the UI and sets mLayoutWidth before window params are requested, since every
 * size is scaled from that width. The WindowManager and the open instance live in static fields,
 * so each show call replaces them. The pay button removes the view through whichever manager was
 * stored last.
 */
package com.telviro.online.demo.internal.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDefineUtil extends LinearLayout {

    private static PayDefineUtil mDialog;
    private static WindowManager mWindow;
    private onPayDefineListener mListener;
    private int mLayoutWidth;

    private EditText mAmountView;
    private EditText mProductIdView;
    private Button mPayView;

    public static void show(Context context, onPayDefineListener listner) {
        mWindow = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        mDialog = new PayDefineUtil(context);
        mDialog.mListener = listner;
        // getParams must run after the constructor has set mLayoutWidth; otherwise the window
        // would be 0 by 0.
        mWindow.addView(mDialog, mDialog.getParams());

    }

    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window is 700/600 by 620/600 of the base width, so a width of 900 gives 1050 by 930
        // pixels.
        params.width = (mLayoutWidth * 700) / 600;
        params.height = (mLayoutWidth * 620) / 600;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    public PayDefineUtil(Context context) {
        super(context);
        addView(createUI(context));
        setGravity(Gravity.CENTER);
    }

    public LinearLayout createUI(final Context context) {
        // This is set before any helper below runs, because each helper scales its sizes from this
        // width.
        mLayoutWidth = OtherUtils.getLayoutWidth(context);
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xf2eeeeee));
        layout.setGravity(Gravity.CENTER);
        // The inner padding is 30/600 of the base width, which is 45 px when the width is 900.
        int left = 30 * mLayoutWidth / 600;
        layout.setPadding(left, left, left, left);

        TextView titleView = getTitleView(context);
        mAmountView = getEditText(context, "please enter the amount");
        mProductIdView = getEditText(context, "please enter the productID");
        mPayView = getPayView(context);
        mPayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: amount empty, amount numeric, product ID empty.
                // The first failure shows a toast and leaves the form open.
                String amount = mAmountView.getText().toString();
                String productId = mProductIdView.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.show(context, "the amount can't be empty");
                } else {
                    try {
                        // The parsed value is discarded. The call only proves the text is a float
                        // such as 12.5, so the listener still receives the raw string.
                        Float.parseFloat(amount);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(context, "amount must be numeric");
                        return;
                    }
                    if (TextUtils.isEmpty(productId)) {
                        ToastUtils.show(context, "productID can not be empty");
                    } else {
                        // The window is removed before the listener is called. The listener is
                        // optional, and a null one just closes the form.
                        mWindow.removeView(PayDefineUtil.this);
                        if (mListener != null) {
                            mListener.onResult(productId, amount);
                        }
                    }
                }
            }
        });
        layout.addView(titleView);
        layout.addView(mAmountView);
        layout.addView(mProductIdView);
        layout.addView(mPayView);

        view.addView(layout);
        return view;
    }

    private TextView getTitleView(Context context) {
        // The title spans 500/600 of the base width, with text 40/600 of it in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500 * mLayoutWidth / 600,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
        textView.setLayoutParams(params);
        textView.setTextColor(0xff000000);
        textView.setText("pay info");
        return textView;
    }

    private Button getPayView(Context context) {
        Button btn = new Button(context);
        btn.setTextColor(0xFF000000);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * mLayoutWidth / 600);
        // The selector background from OtherUtils is grey while pressed and white otherwise.
        btn.setBackgroundDrawable(OtherUtils.getSelector(context));
        btn.setGravity(Gravity.CENTER);
        btn.setText("Pay");
        int padding = 20 * mLayoutWidth / 600;
        btn.setPadding(0, padding, 0, padding);
        // The button uses the same 460/600 width as the input fields so it lines up under them,
        // with a 20/600 gap above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(460 * mLayoutWidth / 600,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20 * mLayoutWidth / 600, 0, 0);
        btn.setLayoutParams(params);
        return btn;
    }


    private EditText getEditText(Context context, String hint) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(460 * mLayoutWidth / 600,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = 10 * mLayoutWidth / 600;
        // The margins are 10/600 of the base width on all sides. The padding below leaves the
        // right edge at 0.
        params.setMargins(margin, margin, margin, margin);
        EditText editText = new EditText(context);
        editText.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xffffffff));
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        int padding = 25 * mLayoutWidth / 600;
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(padding, padding, 0, padding);
        editText.setSingleLine();
        editText.setTextColor(0xff1b1b1b);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * mLayoutWidth / 600);
        editText.setLayoutParams(params);
        editText.setHint(hint);
        return editText;
    }

    /**
     * A concrete class whose onResult does nothing by default; callers subclass it anonymously and
     * override it.
     */
    public static class onPayDefineListener {
        public void onResult(String productId, String amount) {
        }
    }

}
