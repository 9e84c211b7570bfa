/*
 * Builds the in-game demo screen and turns taps into GameUICallBack calls tagged with the public
 * codes. A settings button in the bottom-right corner shows or hides a row of logout, forum,
 * user-centre and server icons above it. A pay button opens the PayUtil picker and forwards the
 * choice. A scrolling column at the bottom left shows order text set through setExt, order check
 * and copy buttons, and four fields whose values are written into PlatformData game data.
 * addExtTitle adds entries to that column; each entry opens its own page of extra controls in
 * mModuleView, and a back button restores the column.
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telviro.online.demo.internal.utils.OtherUtils;
import com.telviro.online.demo.internal.utils.PayUtil;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.bcore.base.BCoreLog;

/**
 * The public codes below tag each GameUICallBack.onResult(int, float) call; PAY carries the chosen
 * pay type as the float, and the other listeners send 0.
 */
public class GameUI extends RelativeLayout implements UInterface
{

	/********************************用户信息列表按钮********************************/
	//支付
	public static final int PAY = 41;
	//注销
	public static final int LOGOUT = 42;
	//论坛
	public static final int FORUM = 43;
	//用户中心
	public static final int USER = 44;
	//服务器列表
	public static final int SERVER = 45;
	//切换启动页
	public static final int SPLASH = 46;
	//查看orderId
	public static final int CHECK_ORDER = 47;
	//复制orderId
	public static final int COPY_ORDER = 48;

	/**
	 * getListButton places the icon row ABOVE SETTING_ID, which works because getSetButton gives
	 * the settings button that id.
	 */
	private static final int SETTING_ID = 0x1;
	private static final int LIST_ID = 0x2;
	/**
	 * Reference width for every size on this screen, read once in init.
	 */
	private int mLayoutWidth;

	private Button setView, payView, logoutView, forumView, userView, serverView;
	private Button extCheckView,extCopyView;
	private TextView mOrderView;
	/**
	 * Holds the page that is currently open; the back button empties it before showing extList
	 * again.
	 */
	private ScrollView mModuleView;
	/**
	 * extList is the bottom-left column; mModuleList is the page most recently started by
	 * addExtTitle and is where addExtBtn and addExtEdit put their views.
	 */
	private LinearLayout mOtherList, extList, mModuleList;
	private TextView mTipView;
	private Button mBackView;

	/**
	 * These four fields are read by the two confirm buttons built in createExtView.
	 */
	private EditText serverId;
	private EditText opsid;
	private EditText accountID;
	private EditText roleId;
	private Button payInfoConfirmWithChange;
	private Button payInfoConfirm;

	/**
	 * This may be null, and every listener checks it before calling.
	 */
	private GameUICallBack mCallback;
	
	public GameUI(Context context, GameUICallBack callback) 
	{
		super(context);
		mCallback = callback;
		init(context);
	}

	public void init(Context context) 
	{
		mLayoutWidth = OtherUtils.getLayoutWidth(context);

		// 父布局
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_bg"));
		// Right and bottom padding of 40/600 of the width keeps the corner-anchored buttons off
		// those edges.
		setPadding(0, 0, mLayoutWidth * 40 / 600, mLayoutWidth * 40 / 600);

		// Tips显示布局覆盖在最上面
		View tipsView = getTipView(context);
		// 设置按钮
		setView = getSetButton(context);
		// 列表按钮
		LinearLayout listBtnList = getListButton(context);
		// 支付按钮
		payView = getPayButton(context);
		// 其他SDK接口信息
		ScrollView extScrollView = createExtView(context);

		// Add view
		addView(tipsView);
		// In a RelativeLayout, children added later draw on top of earlier ones, so this order
		// decides overlaps; the back button is added last so it sits over the column.
		addView(setView);
		addView(listBtnList);
		addView(payView);
		addView(extScrollView);

		// 附加模块布局
		mModuleView = new ScrollView(context);
		// The page area is 5/6 of the width tall and anchored to the bottom; at width 600 that is
		// 500 px, with a 9 px margin (6000/625, truncated).
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mLayoutWidth * 5 / 6);
		params.setMargins(0, 0, 0, mLayoutWidth * 10 / 625);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mModuleView.setLayoutParams(params);
		mModuleView.setVerticalScrollBarEnabled(false);
		addView(mModuleView);

		// 加返回按钮覆盖在ExtView的上面
		mBackView = getBackButton(context);
		mBackView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Removing the page detaches it, so the same page can be added again later; a view
				// can have only one parent.
				mModuleView.removeAllViews();

				extList.setVisibility(View.VISIBLE);
				mBackView.setVisibility(View.GONE);
			}
		});
		addView(mBackView);

	}

	private ScrollView createExtView(Context context) 
	{
		ScrollView svView = new ScrollView(context);
		// The column is one layout width tall and bottom-aligned with the same 10/625 margin as
		// the page area, so an opened page fills the same corner.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mLayoutWidth);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams.setMargins(0, 0, 0, mLayoutWidth * 10 / 625);
		svView.setLayoutParams(listParams);
		svView.setVerticalScrollBarEnabled(false);

		extList = new LinearLayout(context);
		extList.setOrientation(LinearLayout.VERTICAL);
		extList.setScrollContainer(true);

		// The check and copy buttons only report CHECK_ORDER or COPY_ORDER; reading or copying the
		// order is left to the callback.
		extCheckView = getExtButtonExt(context, "check orderId");
		extCopyView = getExtButtonExt(context, "copy orderId");
		this.serverId = getExtEditText(context, "输入服务器id");
		this.opsid = getExtEditText(context, "输入opsid");
		this.accountID = getExtEditText(context, "输入accountID");
		this.roleId = getExtEditText(context, "输入roleId");

		this.payInfoConfirm = getExtButtonExt(context, "确认输入信息");
		this.payInfoConfirmWithChange = getExtButtonExt(context, "转换输入信息");

		extCheckView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(CHECK_ORDER, 0);
				}
			}
		});

		extCopyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(COPY_ORDER, 0);
				}
			}
		});

		//转换输入信息
		payInfoConfirmWithChange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each field is applied only when it is neither empty nor the two-character text
				// of a pair of double quotes; otherwise a debug line records that the field was
				// left unchanged.
				if(accountID.getText().toString().equals("\"\"") || TextUtils.isEmpty(accountID.getText().toString())){
					BCoreLog.d("accountId 未修改");
				}else {
					PlatformData.getInstance().getGameData().setAccountId(accountID.getText().toString());
				}
				if(serverId.getText().toString().equals("\"\"") || TextUtils.isEmpty(serverId.getText().toString())){
					BCoreLog.d("serverId 未修改");
				}else{
					PlatformData.getInstance().getGameData().setServerId(serverId.getText().toString());
				}
				if(opsid.getText().toString().equals("\"\"") || TextUtils.isEmpty(opsid.getText().toString())){
					BCoreLog.d("opsid 未修改");
				}else{
					// opsid has no dedicated setter, so it is stored as generic data under the key
					// opSid.
					PlatformData.getInstance().getGameData().setData("opSid",opsid.getText().toString());
				}
				if(roleId.getText().toString().equals("\"\"") || TextUtils.isEmpty(roleId.getText().toString())){
					BCoreLog.d("roleId 未修改");
				}else {
					PlatformData.getInstance().getGameData().setRoleId(roleId.getText().toString());
				}

			}
		});

		payInfoConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the button above, this writes all three values as typed, including empty
				// ones, and leaves opsid untouched.
				PlatformData.getInstance().getGameData().setAccountId(accountID.getText().toString());
				PlatformData.getInstance().getGameData().setServerId(serverId.getText().toString());
				PlatformData.getInstance().getGameData().setRoleId(roleId.getText().toString());
			}
		});

		//最后一次订单生成提示
		LinearLayout tv = new LinearLayout(context);
		tv.setOrientation(LinearLayout.VERTICAL);
		mOrderView = new TextView(context);
		mOrderView.setTextColor(Color.RED);
		tv.addView(mOrderView);
		tv.addView(extCheckView);

		extList.addView(tv);
		extList.addView(extCopyView);
		extList.addView(serverId);
		extList.addView(opsid);
		extList.addView(accountID);
		extList.addView(roleId);
		extList.addView(payInfoConfirm);
		extList.addView(payInfoConfirmWithChange);

		svView.addView(extList);
		return svView;
	}

	// 顶层显示内容
	private View getTipView(Context context) {
		mTipView = new TextView(context);
		// The ScrollView, not the TextView, carries the square size and the 150/600 top margin, so
		// long tips scroll inside it; the text stays hidden until setTipContent runs.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutWidth);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, (mLayoutWidth * 150) / 600, 0, 0);
		mTipView.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_show"));
		mTipView.setTextColor(Color.WHITE);
		mTipView.setText("");
		mTipView.setMinHeight(mLayoutWidth * 100 / 600);
		// At width 625 the padding is 10 px; at width 600 it is 9 px.
		int padding = mLayoutWidth * 10 / 625;
		mTipView.setPadding(padding, padding, padding, padding);
		mTipView.setVisibility(View.GONE);
		ScrollView svView = new ScrollView(context);
		svView.setLayoutParams(params);
		svView.addView(mTipView);
		return svView;
	}

	// 全局设置按钮
	private Button getSetButton(Context context) {
		Button btn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_setting"));
		btn.setId(SETTING_ID);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// mOtherList starts out VISIBLE, so the first tap hides the icon row and the next
				// tap shows it again.
				if (mOtherList.getVisibility() == View.VISIBLE) {
					setListVisible(View.GONE);
				} else {
					setListVisible(View.VISIBLE);
				}
			}
		});
		return btn;
	}

	// 全局支付按钮
	private Button getPayButton(Context context) {
		Button btn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A bottom margin of 400/600 of the width lifts the pay button well above the settings
		// corner, to 400 px up at width 600.
		params.setMargins(0, 0, 0, mLayoutWidth * 400 / 600);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_pay"));
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				// PayUtil reports either a pay type or a price with a product id; each result is
				// forwarded after the base listener method runs, and the pay type is tagged PAY.
				PayUtil.show(context, new PayUtil.onPayListener() {
					
					@Override
					public void onResult(float payType)
					{
						super.onResult(payType);
						if (mCallback != null) {
							mCallback.onResult(PAY, payType);
						}
					}

					@Override
					public void onResult(float price, String productId)
					{
						super.onResult(price, productId);
						if (mCallback != null) {
							mCallback.onResult(price, productId);
						}
					}
				});
			}
		});
		return btn;
	}

	// 列表
	private LinearLayout getListButton(Context context) {
		mOtherList = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The icon row is right-aligned directly above the settings button.
		params.addRule(RelativeLayout.ABOVE, SETTING_ID);
		mOtherList.setLayoutParams(params);
		mOtherList.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_game_list"));
		mOtherList.setId(LIST_ID);
		mOtherList.setOrientation(LinearLayout.HORIZONTAL);
		int padding = mLayoutWidth * 20 / 600;
		mOtherList.setPadding(padding, padding, padding, padding);
		logoutView = getButton(context, "demo_ic_game_logout");
		forumView = getButton(context, "demo_ic_game_forum");
		userView = getButton(context, "demo_ic_game_user");
		serverView = getButton(context, "demo_ic_game_server");
		logoutView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(LOGOUT, 0);
				}

			}
		});

		forumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(FORUM, 0);
				}

			}
		});

		userView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(USER, 0);
				}

			}
		});

		serverView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mCallback != null) {
					mCallback.onResult(SERVER, 0);
				}

			}
		});

		mOtherList.addView(logoutView);
		mOtherList.addView(forumView);
		mOtherList.addView(userView);
		mOtherList.addView(serverView);
		return mOtherList;
	}

	// 列表的隐藏显示
	private void setListVisible(int visible) {
		mOtherList.setVisibility(visible);
	}

	private Button getButton(Context context, String res) {
		Button btn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, res));
		return btn;
	}

	/**
	 * Makes the buttons placed on module pages; getExtButtonExt builds the same size with a
	 * different background image.
	 */
	private Button getExtButton(Context context, String content) {

		Button btn = new Button(context);
		// Column entries, page buttons and fields share one size: 300/625 by 80/625 of the width,
		// which is 300 x 80 px at width 625.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mLayoutWidth * 300) / 625, (mLayoutWidth * 80) / 625);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context,
				"demo_ic_btn"));
		btn.setText(content);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	private EditText getExtEditText(Context context, String text) {

		EditText btn = new EditText(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mLayoutWidth * 300) / 625, (mLayoutWidth * 80) / 625);
		btn.setLayoutParams(params);
		btn.setHint(text);
		btn.setHintTextColor(Color.BLACK);

		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	private Button getExtButtonExt(Context context, String content) {

		Button btn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mLayoutWidth * 300) / 625, (mLayoutWidth * 80) / 625);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
		btn.setText(content);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	private Button getBackButton(Context context) {
		Button btn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mLayoutWidth * 300) / 625, (mLayoutWidth * 80) / 625);
		// A top margin of 90/625 of the width; the button stays hidden until a module page opens.
		params.topMargin = mLayoutWidth * 90 / 625;
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_login_enter"));
		btn.setText("back");
		btn.setGravity(Gravity.CENTER);
		btn.setVisibility(View.GONE);
		return btn;
	}

	/**
	 * addExtTitle must have run first, because mModuleList is assigned only in reCreateModule. The
	 * button joins the newest page, and a null listener leaves it with no click handler.
	 */
	public Button addExtBtn(Context context, String text, View.OnClickListener l) {
		Button newBtn = getExtButton(context, text);
		if (l != null) {
			newBtn.setOnClickListener(l);
		}
		mModuleList.addView(newBtn);
		return newBtn;
	}

	/**
	 * Follows the same rule as addExtBtn: the field joins the page started by the last
	 * addExtTitle.
	 */
	public EditText addExtEdit(Context context, String text) {
		EditText newBtn = getExtEditText(context, text);
		mModuleList.addView(newBtn);
		return newBtn;
	}

	/**
	 * Adds an entry to the column and starts a fresh page headed by a copy of the same text. The
	 * entry keeps its page in its tag, so later titles do not change which page it opens.
	 */
	public void addExtTitle(Context context, String text) {
		Button newBtn = getExtButtonExt(context, text);
		extList.addView(newBtn);

		reCreateModule(context);

		Button newBtnS = getExtButtonExt(context, text);
		mModuleList.addView(newBtnS);
		newBtn.setTag(mModuleList);
		newBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opening a page swaps the column for that page and shows the back button, which
				// is the reverse of the back button's handler.
				mModuleView.removeAllViews();
				mModuleView.addView((View) view.getTag());
				extList.setVisibility(View.GONE);
				mBackView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void reCreateModule(Context context) {
		// Replaces mModuleList with an empty vertical page; earlier pages stay reachable only
		// through the tags of their column entries.
		mModuleList = new LinearLayout(context);
		mModuleList.setOrientation(LinearLayout.VERTICAL);
		mModuleList.setScrollContainer(true);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mLayoutWidth);
		params.addRule(RelativeLayout.RIGHT_OF, extList.getId());
	}

	/**
	 * Both methods are empty by default, so callers override only the ones they need.
	 */
	public static class GameUICallBack {
		public void onResult(int code, float price) {

		}

		public void onResult(float price, String productId) {

		}
	}

	@Override
	public void setTipContent(String tip) {
		// The first call reveals the tip; every call replaces the text rather than appending to
		// it.
		if (mTipView != null) {
			if (mTipView.getVisibility() == View.GONE) {
				mTipView.setVisibility(View.VISIBLE);
			}
			mTipView.setText(tip);
		}
	}

	@Override
	public void setExt(String order) {
		// Shows the given text in the red line above the check button.
		mOrderView.setText(order);
	}
}
