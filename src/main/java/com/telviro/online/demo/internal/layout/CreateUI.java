/*
 * Shows the role-creation screen: a full-screen background, a centred role image, a name field
 * that starts with "role", and a "create role" button near the bottom. Tapping the button passes
 * the field's current text to the CreateUICallBack. The tip and extra-text methods required by
 * UInterface do nothing on this screen.
 */
package com.telviro.online.demo.internal.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telviro.online.demo.internal.utils.OtherUtils;

public class CreateUI extends RelativeLayout implements UInterface {

	/**
	 * The button gets ENTER_ID so the input field's ABOVE rule can find it; the RelativeLayout
	 * resolves that rule by this id.
	 */
	private static final int ENTER_ID = 0x1;
	private static final int SERVER_ID = 0x2;
	private int mLayoutWidth;

	private Button createRole;
	private EditText inputRole;

	/**
	 * This may be null, and then taps on the button are ignored.
	 */
	private CreateUICallBack mCallback;

	public CreateUI(Context context, CreateUICallBack callback) 
	{
		super(context);
		mCallback = callback;
		init(context);
	}

	public void init(Context context) {
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_create_bg"));
		setGravity(Gravity.CENTER_HORIZONTAL);
		createRole = getCreateButton(context);
		inputRole = getInputEdit(context);

		createRole.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				if(mCallback != null)
				{
					// Sends whatever the field holds at tap time: "role" if untouched, or an empty
					// string if cleared.
					mCallback.onResult(inputRole.getText().toString());
				}
			}
		});
		
		addView(getRoleLogo(context));
		addView(createRole);
		addView(inputRole);
	}
	
	// 角色图标
	private ImageView getRoleLogo(Context context) {
		ImageView img = new ImageView(context);
		// A square image as wide as the layout width; the bottom padding of 150/600 of that width
		// lifts the picture up inside the square.
		LayoutParams params = new LayoutParams(mLayoutWidth, mLayoutWidth);
		params.addRule(CENTER_IN_PARENT);
		img.setImageDrawable(OtherUtils.getDrawable(context, "demo_ic_create_role"));
		img.setLayoutParams(params);
		img.setPadding(0, 0, 0, (mLayoutWidth * 150) / 600);
		return img;
	}

	// 角色名字输入框
	private EditText getInputEdit(Context context) {
		EditText edit = new EditText(context);
		// At width 600 the field is 500 x 120 px, with a 20 px gap between it and the button
		// below.
		LayoutParams params = new LayoutParams(mLayoutWidth*500/600, mLayoutWidth*120/600);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ABOVE, ENTER_ID);
		params.setMargins(0, 0, 0, mLayoutWidth * 20 / 600);

		edit.setLayoutParams(params);
		edit.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_input"));
		edit.setText("role");
		edit.setHint("role name");
		edit.setGravity(Gravity.CENTER);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 32) / 600);
		edit.setId(SERVER_ID);
		edit.setSingleLine();
		return edit;
	}

	// 创建角色按钮
	private Button getCreateButton(Context context) {
		Button btn = new Button(context);
		// The button is 250/600 by 120/600 of the width and sits 80/600 of the width above the
		// bottom edge, so at width 600 it is 250 x 120 px and 80 px up.
		LayoutParams params = new LayoutParams(mLayoutWidth * 250 / 600, mLayoutWidth * 120 / 600);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, mLayoutWidth * 80 / 600);
		btn.setLayoutParams(params);
		btn.setBackgroundDrawable(OtherUtils.getDrawable(context, "demo_ic_login_enter"));
		btn.setText("create role");
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 32) / 600);
		btn.setId(ENTER_ID);
		return btn;
	}

	/**
	 * A plain class with an empty method, so callers subclass it and override onResult.
	 */
	public static class CreateUICallBack {
		public void onResult(String roleName) {

		}
	}

	/**
	 * This screen shows no extra text and no tips.
	 */
	@Override
	public void setExt(String msg) {

	}

	@Override
	public void setTipContent(String tip) {

	}
}
