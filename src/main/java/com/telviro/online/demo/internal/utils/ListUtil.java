/*
 * Shows a list of strings as a pop-up of BottomLayout rows under a black title bar, added straight
 * to the WindowManager. Each show first removes the list shown before it, if still attached, and
 * keeps only the newest instance in the static fields. Tapping a row removes the pop-up and passes
 * that row's text to the onItemsListener.
 */
package com.telviro.online.demo.internal.utils;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ListUtil extends ScrollView {
	private static ListUtil mDialog;
	private static WindowManager mWindow;
	private int mLayoutWidth;
	private TextView mTitleLayout;
	private List<String> mList = new ArrayList<String>();
	private onItemsListener mListener;

	/**
	 * 先移除掉窗口
	 * 
	 * @param context
	 *            上下文
	 * @param titleName
	 *            显示的标题
	 * @param list
	 *            字符串list列表
	 * @param clickListenner
	 *            点击列表某一项后的回调
	 */
	public static void show(final Context context, final String titleName,List<String> list,onItemsListener clickListenner) {
		// The removal uses the old mWindow before it is reassigned below, since the old view was
		// added through that manager.
		if (mDialog != null) {
			if (mDialog.getParent() != null) {
				mWindow.removeView(mDialog);
			}
		}
		// The window manager comes from the context passed to this call.
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDialog = new ListUtil(context,titleName,list,clickListenner);
		mWindow.addView(mDialog, mDialog.getParams());
	}
	
	private WindowManager.LayoutParams getParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}
	

	private ListUtil(Context context, String titleName,List<String> list,onItemsListener clickListenner) {
		super(context);
		// The list replaces the empty ArrayList default as given; a null list throws at
		// mList.size() in createLinearLayout.
		mList = list;
		mListener = clickListenner;
		addView(createLinearLayout(context, titleName));
	}

	private View createLinearLayout(final Context context, String titleName) {
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, titleName);
		LinearLayout parentLayout = createParentLayout(context);
		parentLayout.addView(mTitleLayout);
		// One row per entry, in list order; an empty list gives a title with no rows. Each row
		// captures its own content string.
		for(int k = 0;k < mList.size(); k++){
			BottomLayout mBottom = new BottomLayout(context);
			final String content = mList.get(k);
			mBottom.setRightText(content);
			// Each row shows only its right-side text, which holds the entry.
			mBottom.setVisible(false, true);
			// 列表项点击事件
			mBottom.setRightButtonListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the static mDialog, which is this list, since show replaces the
					// field before adding the view.
					if (mDialog != null) {
						if (mDialog.getParent() != null) {
							mWindow.removeView(mDialog);
						}
					}
					// No null check: a null listener throws when a row is tapped, after the pop-up
					// is removed.
					mListener.onClick(content);
				}
			});
			parentLayout.addView(mBottom);
		}
		return parentLayout;
	}


	private TextView createTitleView(Context context, String titleName) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView mTitleLayout = new TextView(context);
		mTitleLayout.setGravity(Gravity.CENTER);
		mTitleLayout.setTextColor(0xFFFFFFFF);
		mTitleLayout.setBackgroundColor(0xFF000000);
		mTitleLayout.setText(titleName);
		mTitleLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
		mTitleLayout.setLayoutParams(params);
		mTitleLayout.setPadding(0, mLayoutWidth*15/600, 0, mLayoutWidth*15/600);
		return mTitleLayout;
	}

	
	/**
	 * 创建外层的layout
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout mParentLayout = new LinearLayout(context);
		mParentLayout.setBackgroundDrawable(OtherUtils.getDrawable(context,0xFFFFFFFF));
		mParentLayout.setOrientation(LinearLayout.VERTICAL);
		// The card is mLayoutWidth wide, and the wrap-content window takes that width.
		LayoutParams params = new LayoutParams(mLayoutWidth,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mParentLayout.setLayoutParams(params);
		return mParentLayout;
	}

	public static class onItemsListener {
		public void onClick(String text) {}
	}
}
