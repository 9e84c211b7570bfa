/*
 * Singleton facade that forwards an app's lifecycle callbacks and module calls to
 * BCoreModuleManager, but only after confirming that class can be loaded. The caller must call
 * init with a listener first. Module results then come back through mModuleListener, which passes
 * each one to that listener. After a successful platform result it may also fire advert tracking
 * and risk reporting through MelleRel.invoke. Once the loadability check succeeds, isFlag caches
 * the result; a failed check is repeated on every later call.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MelleRelHandler {

	/**
	 * Lazy holder idiom: the JVM creates the instance when InstanceImpl is first loaded, and class
	 * initialization makes that thread-safe without locking.
	 */
	public static MelleRelHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final MelleRelHandler mInstance = new MelleRelHandler();
	}

	private MelleRelHandler() {
	}

	/**
	 * Bridge handed to BCoreModuleManager in init. Results that arrive before a listener is
	 * registered are logged and dropped, and the internal ad and risk hooks run only when a
	 * listener exists.
	 */
	private OnModuleListener mModuleListener = new OnModuleListener() {

		@Override
		public void onModule(String module, String function, String result) {
			if (mMelleRelListener != null) {
				BCoreLog.i("callback SDKListener: " + module + ", " + function);
				BCoreLog.v("result: " + result);
				mMelleRelListener.onMelleRel(module, function, result);
				// Runs after the caller's callback, so an exception thrown by the caller's
				// listener skips the internal tracking for that result.
				mellerelTrask(module,function,result);
			} else {
				BCoreLog.e("SDKListener is null, callback invalid");
			}
		}
	};

	private OnMelleRelListener mMelleRelListener;

	/**
	 * attachBaseContext and appOnCreate use the same availability check but need no listener, so
	 * they work before init(activity, ...) has been called.
	 */
	public void attachBaseContext(Context newBase) {
		if (init()) {
			BCoreModuleManager.getInstance()
					.attachBaseContext(null, newBase);
		}
	}

	public void appOnCreate(Context context) {
		if (init()) {
			BCoreModuleManager.getInstance()
					.appOnCreate(context);
		}
	}

	public void resetActivity(Activity activity) {
		BCoreModuleManager.getInstance()
				.resetActivity(activity);
	}

	/**
	 * Throws NullPointerException for a null listener only when the manager class is present. A
	 * null activity is logged, and neither the listener nor the manager is set up.
	 */
	public void init(Activity activity, Map<String, String> params, OnMelleRelListener listener) {
		if (init()) {
			if (listener == null) {
				throw new NullPointerException("SDKListener is null");
			}
			if (activity == null) {
				BCoreLog.e("activity is null, please check!");
			} else {
				mMelleRelListener = listener;
				BCoreModuleManager.getInstance().init(activity, params,
						mModuleListener);
			}
		}
	}

    /**
     * Ad tracking runs before risk reporting, and each parses the same raw result string on its
     * own.
     */
    private void mellerelTrask(String module, String function, String result) {
        mellerelAdTrask(module,function,result);
        supersdRiskTrask(module,function,result);
    }

    /**
     * Reports the account id to the risk module after a successful platform login. The skip
     * condition lets a null module cache through, so the report is attempted when the cache is
     * unavailable. It is skipped when the cache exists but has no "risk" entry.
     */
    private void supersdRiskTrask(String module, String function, String result) {
        Map<String, BCoreModule> mModuleCache = BCoreModuleManager.getInstance().getModuleCache();
        if (!"platform".equals(module)
                || (mModuleCache != null && !mModuleCache.containsKey("risk"))) {
            BCoreLog.d("mModuleCache = " + mModuleCache);
            BCoreLog.d("非渠道模块(moduleName="
                        + module + ") or 没有配置风控,supersdk内部不调用风控事件");
            return;
        }
        if (!TextUtils.isEmpty(function) && function.equals("login")) {
            try {
                JSONObject jsonObject = JsonUtils.parseObject(result);
                int code = jsonObject.getIntValue("code");
                // Only code 1 (ErrorCode.SUCCESS) counts as success. A result such as
                // {"code":-120}, or one that fails to parse, ends here without a report.
                if(ErrorCode.SUCCESS != code){
                    BCoreLog.d("回调状态失败,supersdk内部不调用风控事件,funcName = "+function+" ,code = "+code);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                BCoreLog.d("回调状态解析异常,supersdk内部不调用风控事件,funcName = "+function);
                return;
            }
            GameData gameData = PlatformData.getInstance().getGameData().convert();
            BCoreLog.d("supersdk调用风控事件,funcName = "+function);
            if(null != gameData) {
                BCoreLog.d("supersdk内部调用风控事件,funcName = "+function+" ,gameData = "+gameData.getMap().toString());
            }
            // Nothing is reported without game data, since the account id comes from it.
            if(null != gameData){
                Map<String, String> map = new HashMap<>();
                map.put("account",gameData.getAccountId());
                MelleRel.invoke("risk","reportRisk",map);
            }
        }

    }

    /**
     * Emits advert "track" events for successful platform init, login and exit results. It is
     * skipped when BCoreUrls reports foreign, for any module other than "platform", and when an
     * existing module cache has no "advert" entry.
     */
    private void mellerelAdTrask(String module, String function, String result) {
        Map<String, BCoreModule> mModuleCache = BCoreModuleManager.getInstance().getModuleCache();
        if (BCoreUrls.getInstance().isForeign()
                || !"platform".equals(module)
                || (mModuleCache != null && !mModuleCache.containsKey("advert"))) {
            BCoreLog.d("mModuleCache = " + mModuleCache);
            BCoreLog.d("游戏 or 非渠道模块(moduleName="
                    + module + ") or 没有配置广告,supersdk内部不调用广告事件");
            return;
        }
        // The result's "code" must equal 1. Any other value, or a parse failure, stops all three
        // events.
        try {
            JSONObject jsonObject = JsonUtils.parseObject(result);
            int code = jsonObject.getIntValue("code");
            if(ErrorCode.SUCCESS != code){
                BCoreLog.d("回调状态失败,supersdk内部不调用广告事件,funcName = "+function+" ,code = "+code);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            BCoreLog.d("回调状态解析异常,supersdk内部不调用广告事件,funcName = "+function);
            return;
        }
        GameData gameData = PlatformData.getInstance().getGameData().convert();
        BCoreLog.d("supersdk内部调用广告事件,funcName = "+function+" ,gameData = "+gameData);
        if(null != gameData) {
            BCoreLog.d("supersdk内部调用广告事件,funcName = "+function+" ,gameData = "+gameData.getMap().toString());
        }

        // The init event needs no game data, so it is sent even when gameData is null; the login
        // and exit events require it.
        if(!TextUtils.isEmpty(function) && function.equals("init")){
            Map<String, String> map = new HashMap<>();
            map.put("event_id","ad_open");
            map.put("extendKey","ad_open");
            map.put("mellerelAdKey","mellerel");
            MelleRel.invoke("advert","track",map);
        }else if(!TextUtils.isEmpty(function) && function.equals("login") && null != gameData){
            Map<String, String> map = new HashMap<>();
            map.put("event_id","ad_login");
            map.put("osdk_user_id", gameData.getAccountId());
            map.put("serverId",gameData.getServerId());
            // An empty role level is sent as "0". roleType is always "-1", and roleCareer comes
            // from the "professionid" entry of the game data map, defaulting to "-1".
            map.put("level", TextUtils.isEmpty(gameData.getRoleLevel()) ? "0" : gameData.getRoleLevel());
            map.put("roleId",gameData.getRoleId());
            map.put("roleType","-1");
            if (null != gameData.getMap() && gameData.getMap().containsKey("professionid")) {
                map.put("roleCareer",gameData.getData("professionid", "-1"));
            } else {
                map.put("roleCareer","-1");
            }
            map.put("roleName",gameData.getRoleName());
            map.put("extendKey","ad_login");
            map.put("mellerelAdKey","mellerel");
            MelleRel.invoke("advert","track",map);
        }else if(!TextUtils.isEmpty(function) && function.equals("exit") && null != gameData) {
            Map<String, String> map = new HashMap<>();
            map.put("event_id", "ad_exit");
            map.put("osdk_user_id", gameData.getAccountId());
            map.put("serverId", gameData.getServerId());
            map.put("level", TextUtils.isEmpty(gameData.getRoleLevel()) ? "0" : gameData.getRoleLevel());
            map.put("roleId", gameData.getRoleId());
            map.put("roleType", "-1");
            if (null != gameData.getMap() && gameData.getMap().containsKey("professionid")) {
                map.put("roleCareer",gameData.getData("professionid", "-1"));
            } else {
                map.put("roleCareer","-1");
            }
            map.put("roleName", gameData.getRoleName());
            map.put("extendKey", "ad_exit");
            map.put("mellerelAdKey", "mellerel");
            MelleRel.invoke("advert", "track", map);
        }
    }

	/**
	 * Copies params into a new HashMap<String, Object> so maps of any value type fit the manager's
	 * signature; null or empty params become an empty map. Returns null when the manager class is
	 * missing or either name is empty, and otherwise whatever the manager returns.
	 */
	public Object invoke(String module, String function, Map<String, ?> params) {
		if (initInvoke(module, function)) {
			if (TextUtils.isEmpty(module)) {
				BCoreLog.e("invoke moduleName is empty, please check!");
			} else if (TextUtils.isEmpty(function)) {
				BCoreLog.e("invoke funcName is empty, please check!");
			} else {
				Map<String, Object> mParams = new HashMap<>();
				if (params != null && !params.isEmpty()) {
					Iterator<String> it = params.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						Object value = params.get(key);
						mParams.put(key, value);
					}
				}
				return BCoreModuleManager.getInstance().invoke(module, function, mParams);
			}
		}
		return null;
	}

	/**
	 * Each lifecycle forwarder is a no-op when the manager class cannot be loaded, so the host
	 * activity can call them unconditionally.
	 */
	public void onStart() {
		if (init()) {
			BCoreModuleManager.getInstance().onStart();
		}
	}

	public void onResume() {
		if (init()) {
			BCoreModuleManager.getInstance().onResume();
		}
	}

	public void onPause() {
		if (init()) {
			BCoreModuleManager.getInstance().onPause();
		}
	}

	public void onStop() {
		if (init()) {
			BCoreModuleManager.getInstance().onStop();
		}
	}

	public void onRestart() {
		if (init()) {
			BCoreModuleManager.getInstance().onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		if (init()) {
			BCoreModuleManager.getInstance().onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (init()) {
			BCoreModuleManager.getInstance()
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		if (init()) {
			BCoreModuleManager.getInstance()
					.onRequestPermissionsResult(requestCode, permissions, grantResult);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (init()) {
			BCoreModuleManager.getInstance().onSaveInstanceState(outState);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (init()) {
			BCoreModuleManager.getInstance()
					.onConfigurationChanged(newConfig);
		}
	}

	public void onDestroy() {
		if (init()) {
			BCoreModuleManager.getInstance().onDestroy();
		}
	}

	/**
	 * Checks that BCoreModuleManager is loadable. Success is cached, but a failure leaves isFlag
	 * false, so the lookup and the error log repeat on each call.
	 */
	private boolean init() {
		if (isFlag) {
			return true;
		}
		try {
			java.lang.Class.forName("com.elvano.bcore.base.BCoreModuleManager");
			isFlag = true;
		} catch (ClassNotFoundException e) {
			BCoreLog.e(
					"BCoreModuleManager ClassNotFoundException, unable to continue! please check whether to import bcore.jar");
			isFlag = false;
		}
		return isFlag;
	}

	/**
	 * Same check as init(), but on failure it also sends a JSON result with code -5 to the
	 * listener under the requested module and function names. Callers of invoke then get a
	 * callback instead of only a null return.
	 */
	private boolean initInvoke(String moduleName, String funcName) {
		if (isFlag) {
			return true;
		}
		try {
			java.lang.Class.forName("com.elvano.bcore.base.BCoreModuleManager");
			isFlag = true;
		} catch (ClassNotFoundException e) {
			BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
			isFlag = false;
			if (mMelleRelListener != null) {
				JSONObject json = new JSONObject();
				json.put("code", -5);
				json.put("msg", "BCoreModuleManager ClassNotFoundException, please check for BaseCore.jar !");
				BCoreLog.d("callback SDKListener: " + moduleName + ", " + funcName);
				BCoreLog.v("result: " + json.toJSONString());
				mMelleRelListener.onMelleRel(moduleName, funcName, json.toJSONString());
			} else {
				BCoreLog.e("SDKListener is null, callback invalid");
			}
		}
		return isFlag;
	}

	/**
	 * Shared by init() and initInvoke(). Once true it is never reset, so neither method looks up
	 * the class again.
	 */
	private boolean isFlag = false;
}
