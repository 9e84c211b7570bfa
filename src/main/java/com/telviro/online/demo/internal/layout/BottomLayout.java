/*
 * Builds a two-button bar as a vertical layout: a 1-pixel gray rule on top, then a row with the
 * left button, a 1-pixel gray divider and the right button. All sizes scale from one layout width.
 * Callers set each button's text, click listener and visibility through the public setters, which
 * rely on init having created the buttons during construction.
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;

/**
 * 底部按钮布局
 */
public class BottomLayout extends LinearLayout {

	/**
	 * Both buttons are created in init, which each constructor calls, so the setters below never
	 * see them null.
	 */
	private Button mLeftButton, mRightButton;
	/**
	 * Reference width for every size in this bar; it stays 0 until the two-argument constructor
	 * sets it or init fills it in.
	 */
	private int mLayoutWidth;

	public BottomLayout(Context context) 
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init(context);
	}

	public BottomLayout(Context context, int layoutWidth) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mLayoutWidth = layoutWidth;
		init(context);
	}

	private void init(Context context) {
		// A width given to the constructor stands; otherwise the utility width is used.
		if (mLayoutWidth == 0) {
			mLayoutWidth = OtherUtils.getLayoutWidth(context);
		}
		
		//按钮布局
		LinearLayout mLayout = new LinearLayout(context);
		// Bar height is 94/600 of the layout width with integer division, so a width of 1080 gives
		// 101520/600 = 169 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLayoutWidth*94/600);
		setLayoutParams(params);
		
		// 左按钮
		mLeftButton = createButton(context, OtherUtils.getSelector(context), 0);
		// 右按钮
		mRightButton = createButton(context, OtherUtils.getSelector(context), 0);
		//分割线
		TextView line = createLine(context);
		
		mLayout.addView(mLeftButton);
		mLayout.addView(line);
		mLayout.addView(mRightButton);
		
		// The horizontal rule is added first so it sits above the button row in this vertical
		// layout.
		addView(createH(context));
		addView(mLayout);
	}

	// 生成按钮
	private Button createButton(Context context, Drawable drawable, int right) {
		Button btn = new Button(context);
		btn.setTextColor(Color.BLACK);
		// Text size and vertical padding scale the same way, so a width of 600 gives 38 px text
		// and 20 px padding.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
		btn.setBackgroundDrawable(drawable);
		
		btn.setGravity(Gravity.CENTER);
		int padding = mLayoutWidth*20/600;
		btn.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 makes the two buttons share the row equally on either side of
		// the divider.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		btn.setLayoutParams(params);
		return btn;
	}

	// 设置左按钮内容
	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	// 设置右按钮内容
	public void setRightText(String text) {
		mRightButton.setText(text);
	}
	
	// 设置左按钮监听
	public void setLeftButtonListener(android.view.View.OnClickListener l) {
		mLeftButton.setOnClickListener(l);
	}

	// 设置右按钮监听
	public void setRightButtonListener(android.view.View.OnClickListener l) {
		mRightButton.setOnClickListener(l);
	}

	// 设置按钮可见性
	public void setVisible(boolean left, boolean right) {
		// GONE frees the slot entirely, so a lone visible button stretches across the row beside
		// the divider.
		mLeftButton.setVisibility(left ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(right ? View.VISIBLE : View.GONE);
	}

	private TextView createLine(Context context)
	{
		// 1 px wide and full height, this is the vertical divider between the two buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}

	private TextView createH(Context context)
	{
		// 1 px tall and full width, this is the rule drawn above the button row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}
}
