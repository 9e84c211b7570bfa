/*
 * Three static show overloads build a card of title, body (a String wrapped in a TextView, or a
 * caller's View) and a BottomLayout button row. Each one then adds the card through the context's
 * WindowManager with wrap-content, centred, translucent params. The two-listener overloads use
 * Type 1, which wires both buttons. The one-listener overload uses Type 2, which calls
 * setVisible(false, true) and wires confirm only. A click removes the card while it is still
 * attached, then calls the matching listener.
 */
package com.telviro.online.demo.internal.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telviro.online.demo.internal.layout.BottomLayout;

/**
 * Pop-up added straight to the WindowManager instead of being shown as a Dialog. It is a
 * ScrollView so long content can scroll. Only the most recently shown dialog is held in the static
 * fields; each dialog's buttons remove that dialog itself.
 */
public class DialogUtil extends ScrollView {
	/**
	 * Both statics are reassigned by every show; click handlers remove through whatever manager
	 * mWindow holds at click time.
	 */
	private static DialogUtil mDialog;
	private static WindowManager mWindow; 
	private int mLayoutWidth;
	private View mTipText;
	private TextView mTitleLayout;
	private BottomLayout mBottom;
	private onCancelListener mCancelListener;
	private onDefineListener mDefineListener;
	
	/**
	 * 显示基础对话框
	 * @param context 上下环境
	 * @param titleName 显示的标题
	 * @param tipName 提示的文字
	 * @param defineListener 确定的点击回调
	 * @param cancelListenner 取消的点击回调
	 */
	public static void show(final Context context,String titleName,String tipName,onDefineListener defineListener,onCancelListener cancelListenner){
		// A dialog already on screen is left in place; mDialog simply points at the new one.
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDialog = new DialogUtil(context,titleName,tipName,1);
		mDialog.mDefineListener = defineListener;
		mDialog.mCancelListener = cancelListenner;
		mWindow.addView(mDialog, mDialog.getParams());
	}
	
	/**
	 * 显示基础对话框，内容为传入的View
	 * @param context  上下文
	 * @param titleName  显示的标题
	 * @param tips 显示的内容
	 * @param defineListener 确定的点击回调
	 * @param cancelListenner 取消的点击回调
	 */
	public static void show(final Context context,String titleName,View tips,onDefineListener defineListener,onCancelListener cancelListenner){
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDialog = new DialogUtil(context,titleName,tips,1);
		mDialog.mDefineListener = defineListener;
		mDialog.mCancelListener = cancelListenner;
		mWindow.addView(mDialog, mDialog.getParams());
	}
	
	
	/**
	 * 显示一个按钮的弹窗
	 * @param context 上下文
	 * @param titleName 显示的标题
	 * @param tipName 提示的文字
	 * @param defineListener 确定的点击回调
	 */
	public static void show(final Context context,String titleName,String tipName,onDefineListener defineListener){
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Type 2 leaves mCancelListener null and attaches no left-button listener.
		mDialog = new DialogUtil(context,titleName,tipName,2);
		mDialog.mDefineListener = defineListener;
		mWindow.addView(mDialog, mDialog.getParams());
	}
	
	private WindowManager.LayoutParams getParams(){
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}
	
	
	private DialogUtil(Context context,String titleName,String tipName,int Type) {
		super(context);
		addView(createLinearLayout(context,titleName,tipName,Type));
	}
	private DialogUtil(Context context,String titleName,View tips,int Type) {
		super(context);
		addView(createLinearLayout(context,titleName,tips,Type));
	}
	
	/**
	 * 1 : 显示确认和取消两个按钮的对话框
	 * 2 : 只显示确认按钮的对话框
	 */
	private View createLinearLayout(final Context context,String titleName,String tipName,int Type) {
		// Set before createTextView, which sizes its text and padding from it.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		// The String form turns tipName into a TextView and delegates, so both kinds of body share
		// one build path.
		return createLinearLayout(context, titleName, createTextView(context,tipName), Type);
	}

	
	private View createLinearLayout(final Context context,String titleName,View tips,int Type) {
		// For the View form this is the first assignment; the title sizes and the card width need
		// it.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		mTitleLayout = createTitleView(context,titleName);
		mTipText = tips;
		// 添加底部确定和取消按钮
		mBottom = new BottomLayout(context);
		mBottom.setRightText("确认");
		mBottom.setLeftText("取消");
		// Any Type other than 1 or 2 skips both branches, so only the right button gets a
		// listener.
		if(Type == 2){
			mBottom.setVisible(false, true);
		}
		if(Type == 1){
			// 取消点击事件
			mBottom.setLeftButtonListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing only while attached keeps a repeated click from calling removeView
					// on a view the manager no longer holds.
					if(DialogUtil.this.getParent() != null){
						mWindow.removeView(DialogUtil.this);
					}
					// Removal happens before the callback, so a listener that calls show again
					// adds its dialog after this one is gone.
					if(mCancelListener != null){
						mCancelListener.onClick();
					}
				}
			});
		}
		
		mBottom.setRightButtonListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DialogUtil.this.getParent() != null){
					mWindow.removeView(DialogUtil.this);
				}
				if(mDefineListener != null){
					mDefineListener.onClick();
				}
			}
		});
		
		LinearLayout parentLayout = createParentLayout(context);
		parentLayout.addView(mTitleLayout);
		parentLayout.addView(mTipText);
		parentLayout.addView(mBottom);
		
		return parentLayout;
	}
	
	private TextView createTitleView(Context context,String titleName){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView mTitleLayout = new TextView(context);
		mTitleLayout.setGravity(Gravity.CENTER);
		mTitleLayout.setTextColor(Color.GRAY);
		mTitleLayout.setText(titleName);
		// Title text is width*40/600 with width*15/600 padding above and below, so 40 and 15 px at
		// a width of 600.
		mTitleLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
		mTitleLayout.setLayoutParams(params);
		mTitleLayout.setPadding(0, mLayoutWidth*15/600, 0, mLayoutWidth*15/600);
		return mTitleLayout;
	}
	
	private TextView createTextView(Context context,String tipName){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView mTitleLayout = new TextView(context);
		mTitleLayout.setGravity(Gravity.CENTER);
		mTitleLayout.setTextColor(Color.GRAY);
		mTitleLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
		mTitleLayout.setLayoutParams(params);
		mTitleLayout.setPadding(0, 0, 0, mLayoutWidth*30/600);
		mTitleLayout.setText(tipName);
		return mTitleLayout;
	}
	
	/**
	 * 创建外层的父布局
	 */
	private LinearLayout createParentLayout(Context context){
		LinearLayout mParentLayout = new LinearLayout(context);
		mParentLayout.setBackgroundDrawable(OtherUtils.getDrawable(context,0xFFFFFFFF));
		mParentLayout.setOrientation(LinearLayout.VERTICAL);
		// The card is mLayoutWidth wide; since the window params wrap content, this width sets the
		// pop-up width.
		LayoutParams params = new LayoutParams(mLayoutWidth,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mParentLayout.setLayoutParams(params);
		return mParentLayout;
	}
	
	/**
	 * Callers subclass and override onClick; the base method does nothing.
	 */
	public static class onCancelListener {
		public void onClick() {}
	}
	public static class onDefineListener {
		public void onClick() {}
	}
	
}
