/*
 * Shows the start-up screen: a full-screen background with a framed text box near the bottom that
 * reads "initializing". setTipContent replaces that text; setExt does nothing here.
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;

public class InitUI extends RelativeLayout implements UInterface {
	
	private TextView initTip;
	private int mLayoutWidth;

	public InitUI(Context context) 
	{
		super(context);
		init(context);
	}

	public void init(Context context) 
	{
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_init_bg"));
		initTip = getTip(context);
		addView(initTip);
	}

	// 初始化提示文本
	private TextView getTip(Context context) 
	{
		TextView text = new TextView(context);
		// The box is one layout width wide and centred, sits 150/600 of the width above the bottom
		// and is at least 100/600 tall; at width 600 that means 150 px up and 100 px tall.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, mLayoutWidth * 150 / 600);
		text.setLayoutParams(params);
		text.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
		text.setTextColor(Color.WHITE);
		text.setText("initializing");
		text.setMinHeight(mLayoutWidth * 100 / 600);
		int padding = mLayoutWidth * 10 / 625;
		text.setPadding(padding, padding, padding, padding);
		return text;
	}

	@Override
	public void setTipContent(String msg) 
	{
		// Nothing in this class hides the tip, so the visibility check matters only if outside
		// code hides it; each call replaces the text.
		if (initTip != null) {
			if (initTip.getVisibility() == View.GONE) {
				initTip.setVisibility(View.VISIBLE);
			}
			initTip.setText(msg);
		}
	}

	@Override
	public void setExt(String order) 
	{

	}
}
