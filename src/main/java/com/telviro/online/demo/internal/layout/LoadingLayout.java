/*
 * Builds a loading row: an animated image followed by a text label on a dark backdrop, centred in
 * the LinearLayout. Every size is a fraction of the OtherUtils.getLayoutWidth value over a base of
 * 600, so the row scales with that width; setText replaces the label, which starts as loading....
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;

public class LoadingLayout extends LinearLayout{

	private TextView mText;
	private int mLayoutwidth;
	
	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 初始化参数
	 */
	public void init(Context context){
		// Read first, because the height, padding, icon size and text size below all scale from
		// it. With 600 the row is 94 px tall and padded 30 px on each side.
		mLayoutwidth = OtherUtils.getLayoutWidth(context);
		
		ImageView mLoadingImage = createLoadingImage(context);
		mText = createTitleView(context);
		mText.setText("loading...");
		setBackgroundDrawable(OtherUtils.getDrawable(context,0xB3000000));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,mLayoutwidth*94/600);
		setLayoutParams(params);
		
		int padding = mLayoutwidth*30/600;
		setPadding(padding, padding, padding, padding);
		addView(mLoadingImage);
		addView(mText);
		setGravity(Gravity.CENTER);
	}
	
	private ImageView createLoadingImage(Context context){
		ImageView layout = new ImageView(context);
		layout.setImageDrawable(OtherUtils.getDrawable(context,"demo_ic_loading"));
		layout.startAnimation(OtherUtils.setAnimation(context));
		// Square icon of width*30/600 with width*20/600 of space before the label, so 36 and 24 px
		// at a width of 720.
		LayoutParams params = new LayoutParams(mLayoutwidth*30/600, mLayoutwidth*30/600);
		params.rightMargin = mLayoutwidth*20/600;
		layout.setLayoutParams(params);
		return layout;
	}
	
	private TextView createTitleView(Context context){
		TextView mTitleLayout = new TextView(context);
		mTitleLayout.setTextColor(Color.WHITE);
		mTitleLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth*28/600);
		return mTitleLayout;
	}
	
	public void setText(String text){
		mText.setText(text);
	}
	
}
