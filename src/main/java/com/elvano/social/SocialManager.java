/*
 * Opens a Lua page from a downloaded module and relays one global event from that page back to the
 * host app. A single shared instance keeps one event observer. The observer is created on the
 * first openSocial call that gets past the init check and is registered with LuaSDK on each such
 * call. It reads the stored callback only when an event arrives, so the callback from the latest
 * openSocial call is the one invoked. LuaSDK must already be initialised, or openSocial only logs
 * and returns.
 */
package com.elvano.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.util.Log;

import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mls.activity.LuaViewActivity;
import com.elvano.lua.framework.LuaSDK;
import com.elvano.lua.framework.observer.EventGlobalObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SocialManager {

	public static final String TAG = SocialManager.class.getName();
	public static final String VERSION = "1.0.0";
	/**
	 * Created lazily by getInstance; because the getter is synchronized, concurrent first calls
	 * share one instance.
	 */
	private static SocialManager sSdkManager;
	private final static String MODULE_ID = "100001";
	private EventGlobalObserver observer = null;
	/** The latest openSocial call's callback, which the one observer reports to. */
	private SocialCallback mCallback;

	public static synchronized SocialManager getInstance() {

		if (sSdkManager == null) {
			sSdkManager = new SocialManager();
		}
		return sSdkManager;
	}

	public void openSocial(Activity activity, Map mMap, SocialCallback callback) {
		if (!LuaSDK.getInstance().isInit()) {
			Log.e(TAG, "Lua-SDK暂未初始化");
			return;
		}

		mCallback = callback;
		if (observer == null) {
			observer = new EventGlobalObserver() {
				@Override
				public void postEvent(String event, String[] env, Map data) {
					if (event.equals(EventGlobalConstants.BaikeCallback)) {
						mCallback.openBaike();
					}
				}
			};
		}
		LuaSDK.getInstance().addEventGlobalListener(observer);


		// The page script is expected at the root of module MODULE_ID. If the file is absent,
		// nothing is launched, but the callback and observer set up above stay in place.
		String moduleLocalRoot = LuaSDK.getInstance().getModulePath(MODULE_ID);
		String indexPath = moduleLocalRoot + "/luaSoicalMain.lua";
		File file = new File(indexPath);
		if (file.exists()) {
			Intent intent = new Intent(activity, LuaViewActivity.class);
			InitData initData = MLSBundleUtils.createInitData(indexPath);
			if (initData.extras == null) {
				initData.extras = new HashMap<>();
			}
			// Caller entries are merged into the extras and replace any existing entries with the
			// same keys.
			initData.extras.putAll(mMap);
			Bundle bundle = MLSBundleUtils.createBundle(initData);
			intent.putExtras(bundle);
			intent.putExtra("orientation", 3);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.lv_slide_in_bottom,R.anim.lv_slide_no_change);
		} else {
			Log.e(TAG, "luaSoicalMain.lua not exists");
		}
	}

}
