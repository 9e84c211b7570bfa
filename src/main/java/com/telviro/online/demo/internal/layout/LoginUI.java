/*
 * Builds a full-screen login screen: a scrolling tip area near the top and a group of four stacked
 * buttons. Clicks are reported through LoginUICallBack.onResult as a code (LOGIN_ACCOUNT,
 * ENTER_GAME or CHANGE_DOMAIN), together with the current serverId. The server button opens
 * ServerUtil's picker and writes the choice into the static serverId. Through UInterface, callers
 * set the tip text and the login button label; setUid, setDomain and setDomainsText update the
 * account line and the domain button. All sizes scale from the layout width over a base of 600.
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;
import com.telviro.online.demo.internal.utils.ServerUtil;
import com.elvano.bcore.utils.DeviceUtil;

public class LoginUI extends RelativeLayout implements UInterface {
	/**
	 * IDs let RelativeLayout rules name siblings. ONE_ID (10) marks the tip ScrollView, ENTER_ID
	 * 21, SERVER_ID 22 and LOGIN_ID 23 chain the buttons, and TIP_ID 24 tags the tip text.
	 */
	private static final int ONE_ID = 10;
	private static final int ENTER_ID = ONE_ID + 11;
	private static final int SERVER_ID = ONE_ID + 12;
	private static final int LOGIN_ID = ONE_ID + 13;
	private static final int TIP_ID = ONE_ID + 14;
	private int mLayoutWidth;
	private TextView mTipView;
	private TextView mUidView;
	private LoginUICallBack mCallback;
	/**
	 * Codes passed as the first argument of LoginUICallBack.onResult, one per button that reports
	 * a click.
	 */
	public static final int LOGIN_ACCOUNT = 1;
	public static final int ENTER_GAME = 2;
	public static final int CHANGE_DOMAIN = 3;
	private Button loginView;
	private Button changeView;
	private Button enterView;
	private Button serverView;

	/**
	 * Static, so the chosen server is kept across LoginUI instances. It starts as "001", and each
	 * new server button shows it.
	 */
	private static String serverId = "001";
	
	public LoginUI(Context context, LoginUICallBack callback) {
		super(context);
		mCallback = callback;
		init(context);
	}

	public void init(Context context) {
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		setBackgroundDrawable(OtherUtils.getDrawable(context,"demo_ic_login_bg"));
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Orientation is read once, at construction, and decides where getContentLayout places the
		// button group.
		boolean isLand = Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;

		// Both builders must run before the listeners below, since they assign loginView,
		// enterView, changeView and serverView; wiring a listener first would dereference a null
		// field.
		View tips = getTipLayout(context);
		RelativeLayout contents = getContentLayout(context,isLand);
		loginView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback, clicks do nothing. Login sends null where the other two
				// buttons send serverId.
				if(mCallback != null){
					mCallback.onResult(LOGIN_ACCOUNT, null);
				}
			}
		});
		enterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCallback != null){
					mCallback.onResult(ENTER_GAME, serverId);
				}
			}
		});
		changeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCallback != null){
					mCallback.onResult(CHANGE_DOMAIN, serverId);
				}
			}
		});
		serverView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's result first reaches the base onResult, then updates the button
				// text and the static serverId. Later ENTER_GAME and CHANGE_DOMAIN clicks, and any
				// LoginUI built afterwards, use the new id.
				ServerUtil.show(context, new ServerUtil.onServerListener(){
					@Override
					public void onResult(String id) {
						super.onResult(id);
						serverView.setText(id);
						serverId = id;
					}
				});
			}
		});
		// The tip ScrollView carries ONE_ID, which the landscape RIGHT_OF rule of the button group
		// refers to.
		addView(tips);
		addView(contents);
	}

	private View getTipLayout(Context context) {
		LinearLayout contentLayout = new LinearLayout(context);
		// Square area, mLayoutWidth on each side, pinned top-centre and pushed down width*120/600,
		// which is 120 px at a width of 600.
		RelativeLayout.LayoutParams contentParams = new  RelativeLayout.LayoutParams(mLayoutWidth, mLayoutWidth);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentParams.setMargins(0,mLayoutWidth*120/600, 0, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		mTipView = getTipView(context);
		mUidView = getUidView(context);
		contentLayout.addView(mTipView);
		contentLayout.addView(mUidView);
		// The ScrollView wraps the vertical tip column so long text scrolls inside the fixed
		// square.
		ScrollView scrollView = new ScrollView(context);
		int padding = (mLayoutWidth*50/600);
		scrollView.addView(contentLayout);
		scrollView.setId(ONE_ID);
		scrollView.setLayoutParams(contentParams);
		return scrollView;
	}
	
	private RelativeLayout getContentLayout(Context context,boolean isLand){
		RelativeLayout contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		// In landscape the group sits to the right of the tip ScrollView; in portrait it is pinned
		// to the bottom. Either way it spans the width with a bottom margin of width*40/600.
		if(isLand){
			contentParams.addRule(RelativeLayout.RIGHT_OF,ONE_ID);
		}else{
			contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		contentParams.setMargins(0, 0, 0, mLayoutWidth*40/600);
		contentLayout.setLayoutParams(contentParams);
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// From bottom to top the stack is enter, server, login, change. Enter is aligned to the
		// group bottom, and each other button's ABOVE rule names the id of the one below it, so
		// those setId calls are required.
		enterView = getEnterButton(context);
		serverView = getServerButton(context);
		loginView = getLoginButton(context);
		changeView = getChangeButton(context);
		contentLayout.addView(enterView);
		contentLayout.addView(serverView);
		contentLayout.addView(loginView);
		contentLayout.addView(changeView);
		return contentLayout;
	}
	
	/**
	 * 创建提示语
	 */
	private TextView getTipView(Context context){
		TextView mTitleLayout = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mTitleLayout.setLayoutParams(params);
		mTitleLayout.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
		mTitleLayout.setTextColor(Color.WHITE);
		mTitleLayout.setText("");
		// The minimum height is width*100/600, but the padding uses a base of 625. At a width of
		// 600 the padding is 6000/625 = 9 px after integer division.
		mTitleLayout.setMinHeight(mLayoutWidth*100/600);
		int padding = mLayoutWidth*10/625;
		mTitleLayout.setPadding(padding, padding, padding, padding);
		// Starts hidden; setTipContent reveals it the first time text arrives.
		mTitleLayout.setVisibility(View.GONE);
		mTitleLayout.setId(TIP_ID);
		return mTitleLayout;
	}
	
	/**
	 * 创建用户信息显示
	 */
	private TextView getUidView(Context context){
		TextView mTitleLayout = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params .setMargins(0, mLayoutWidth*10/600, 0, mLayoutWidth*40/600);
		mTitleLayout.setLayoutParams(params);
		mTitleLayout.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
		mTitleLayout.setTextColor(Color.WHITE);
		mTitleLayout.setText("");
		mTitleLayout.setMinHeight(mLayoutWidth*100/600);
		int padding = mLayoutWidth*10/625;
		mTitleLayout.setPadding(padding, padding, padding, padding);
		// Starts with the placeholder 无 as the account until setUid supplies a real one.
		mTitleLayout.setText(getTipStr(context,"无"));
		return mTitleLayout;
	}
	
	private String getTipStr(Context context,String str){
		// Two-line text, the account and then the DeviceUtil device id; it is used at creation and
		// by setUid.
		return "account："+str+"\ndeviceId："+DeviceUtil.getDeviceId(context);
	}
	
	/**
	 * 创建切换域名按钮
	 */
	private Button getChangeButton(Context context){
		Button Button = new Button(context);
		// 400/600 wide and 100/600 tall, so 400 by 100 px at a width of 600. No text or id is set
		// here; setDomain or setDomainsText provide the label.
		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(mLayoutWidth*400/600, mLayoutWidth*100/600);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ABOVE ,LOGIN_ID);
		params.setMargins(0, 0, 0, mLayoutWidth*30/600);
		Button.setLayoutParams(params);
		Button.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
		Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*28/600);
		Button.setGravity(Gravity.CENTER);
		return Button;
	}
	
	/**
	 * 创建登录按钮
	 */
	private Button getLoginButton(Context context){
		Button Button = new Button(context);
		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(mLayoutWidth*400/600, mLayoutWidth*100/600);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ABOVE ,SERVER_ID);
		params.setMargins(0, 0, 0, mLayoutWidth*30/600);
		Button.setLayoutParams(params);
		Button.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
		Button.setText("Login");
		Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*32/600);
		Button.setGravity(Gravity.CENTER);
		Button.setId(LOGIN_ID);
		return Button;
	}
	
	/**
	 * 创建选择服务器按钮
	 */
	private Button getServerButton(Context context){
		Button Button = new Button(context);
		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(mLayoutWidth*400/600, mLayoutWidth*100/600);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ABOVE ,ENTER_ID);
		params.setMargins(0, 0, 0, mLayoutWidth*20/600);
		Button.setLayoutParams(params);
		Button.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
		Button.setText(serverId);
		Button.setGravity(Gravity.CENTER);
		Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*32/600);
		Button.setId(SERVER_ID);
		return Button;
	}
	/**
	 * 创建进入游戏按钮
	 */
	private Button getEnterButton(Context context){
		Button Button = new Button(context);
		// Narrower than the others at 250/600. It is the bottom of the stack, raised width*80/600
		// off the group's bottom edge.
		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(mLayoutWidth*250/600, mLayoutWidth*100/600);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, mLayoutWidth*80/600);
		Button.setLayoutParams(params);
		Button.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_login_enter"));
		Button.setText("EnterGame");
		Button.setGravity(Gravity.CENTER);
		Button.setTextColor(Color.WHITE);
		Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*32/600);
		Button.setId(ENTER_ID);
		return Button;
	}
	
	@Override
	public void setTipContent(String tipContent) {
		// Only the first call changes visibility, from GONE to VISIBLE; every call replaces the
		// text.
		if(mTipView != null){
			if(mTipView.getVisibility() == View.GONE){
				mTipView.setVisibility(View.VISIBLE);
			}
			mTipView.setText(tipContent);
		}
	}
	
	public void setUid(Context context,boolean visible,String uid){
		if(mUidView != null){
			// true refreshes the account line through getTipStr; false hides it and leaves the old
			// text in place.
			if(visible){
				mUidView.setVisibility(View.VISIBLE);
				mUidView.setText(getTipStr(context,uid));
			}else{
				mUidView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setExt(String ext) {
		// Replaces the Login label set in getLoginButton.
		loginView.setText(ext);
	}
	
	/**
	 * Callers subclass this and override onResult; the base method does nothing.
	 */
	public static class LoginUICallBack{
		public void onResult(int code,String serverid){}
	}

	public void setDomain(String ext) {
		// Wraps the value in a fixed prefix and suffix, unlike setDomainsText, which sets the raw
		// text.
		changeView.setText("当前："+ext+"，点击切换");
	}

	public void setDomainsText(String ext) {
		changeView.setText(ext);
	}

}
