/*
 * Demo screen for the config channel. getValue wraps a key in a one-entry map and returns the
 * result of MelleRel.invokeString("config", "getValue", ...) unchanged. showButton adds buttons
 * that each read one fixed key, show the value as the tip and log it through BCoreLog.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置模块Demo
 * 
 */
public class ConfigModule extends BaseModule {
	private ConfigModule() {
	}

	/**
	 * Lazy holder: the instance is created on the first getInstance call.
	 */
	private static class InstanceImpl {
		static final ConfigModule mInstance = new ConfigModule();
	}

	public static ConfigModule getInstance() {
		return InstanceImpl.mInstance;
	}

	// 读取配置项的值
	public String getValue(String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		// There is no default or caching: each call asks the SDK again and returns whatever it
		// gives, null included.
		return MelleRel.invokeString("config", "getValue", params);
	}

	@Override
	public void showButton(Activity activity, final GameUI gameUI) {
		Log.e("result", "start call config module interface");
		LogUtils.allowE=true;
		gameUI.addExtTitle(activity, "配置模块");
		gameUI.addExtBtn(activity, "获取yzgameid", new View.OnClickListener() {
			public void onClick(View v) {
				// The tip prefixes the value, so a null result reads "yzgameid: null". Unlike the
				// extend buttons, this log line carries the bare value with no label.
				String value = getValue("yz_game_id");
				gameUI.setTipContent("yzgameid: " + value);
				BCoreLog.e(value) ;
			}
		});
		gameUI.addExtBtn(activity, "获取扩展参数1", new View.OnClickListener() {
			public void onClick(View v) {
				String value = getValue("extend");
				gameUI.setTipContent("扩展参数1: " + value);
				BCoreLog.e("扩展参数：" + value);
			}
		});
		gameUI.addExtBtn(activity, "获取扩展参数2", new View.OnClickListener() {
			public void onClick(View v) {
				String value = getValue("extend2");
				gameUI.setTipContent("扩展参数2: " + value);
				BCoreLog.e("扩展参数2：" + value);
			}
		});
		gameUI.addExtBtn(activity, "获取扩展参数3", new View.OnClickListener() {
			public void onClick(View v) {
				String value = getValue("extend3");
				gameUI.setTipContent("扩展参数3: " + value);
				BCoreLog.e("扩展参数3：" + value);
			}
		});
		gameUI.addExtBtn(activity, "获取扩展参数4", new View.OnClickListener() {
			public void onClick(View v) {
				String value = getValue("extend4");
				gameUI.setTipContent("扩展参数4: " + value);
				BCoreLog.e("扩展参数4：" + value);
			}
		});
	}
}
