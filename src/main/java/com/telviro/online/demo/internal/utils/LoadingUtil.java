/*
 * Keeps one shared, non-cancelable AlertDialog holding a LoadingLayout. show acts only for an
 * Activity context: a dialog already showing just gets new text; otherwise a new one is built and
 * shown unless the activity is finishing. dissmiss uses the stored context and swallows any
 * exception.
 */
package com.telviro.online.demo.internal.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.telviro.online.demo.internal.layout.LoadingLayout;

public class LoadingUtil extends AlertDialog {
	private static LoadingUtil mDialog;
	private static Context mContext;
	private LoadingLayout mLayout;
	private int mLayoutWidth;

	public static void show(Context context,String mLoaddingText){
		if(context instanceof Activity){
			mContext = context;
			if(mDialog != null && mDialog.isShowing()){
				mDialog.setText(mLoaddingText);
			}else{
				mDialog = new LoadingUtil((Activity)mContext);
				mDialog.setCancelable(false);
				// mLayout exists from the constructor, so the text can be set before onCreate
				// runs.
				mDialog.setText(mLoaddingText);
				Activity activity = (Activity) mContext;
				if (!activity.isFinishing()) {
					mDialog.show();
				}
			}
		}
	}
	
	public static void dissmiss(){
		try{
			if(mContext instanceof Activity){
				Activity activity = (Activity) mContext;
				if (activity != null && !activity.isFinishing()) {
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
				}
			}
		}catch (Exception e) {
		}
	}
	private LoadingUtil(Activity activity) {
		super(activity);
		init(activity);
	}
	
	private void init(Activity activity){
		mLayout = new LoadingLayout(activity);
		mLayoutWidth = OtherUtils.getLayoutWidth(activity);
	}
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		// The window is 5/6 of the layout width, so 500 px at a width of 600.
		getWindow().setLayout(mLayoutWidth * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}
	
	/**
	 * 设置显示的文字
	 * @param text
	 */
	private void setText(String text){
		mLayout.setText(text);
	}
	
}
