package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.OnMelleRelListener;
import com.mellerel.openapi.MelleRel;
import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.util.LogUtils;

/**
 * 公共接口
 * 
 */

public class CommonInterface extends BaseModule{
	/**
	 * Singleton. The holder class creates the instance lazily and thread-safely on the first
	 * getInstance call.
	 */
	private CommonInterface(){}
	private static class InstanceImpl{
		static final CommonInterface mInstance = new CommonInterface();
	}
	public static CommonInterface getInstance(){
		return InstanceImpl.mInstance;
	}
	/**
	 * 调试日志信息开关
	 * 
	 * @param open
	 *            true 开启， false 关闭 
	 */
	public void openLog(boolean open) {
		// open switches MelleRel's log and the three flags below alike.
		MelleRel.openLog(open);
		AnalysisLog.allowDebug=open;
		AnalysisLog.allowLog=open;
		LogUtils.allowE=open;
	}

	/**
	 * init接口在游戏启动时初始化调用
	 * 
	 * @param context
	 *            当前Activity
	 * @param listener
	 *            SDK回调
	 */
	public void init(Activity context, OnMelleRelListener listener) {
		// Passes the Activity and listener straight to MelleRel.init. The SDK reports its results
		// through the listener.
		MelleRel.init(context, listener);
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onResume() {
		// Each lifecycle method only forwards to MelleRel.lifecycle. It has to be called from the
		// matching Activity callback.
		MelleRel.lifecycle.onResume();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onPause() {
		MelleRel.lifecycle.onPause();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onStart() {
		MelleRel.lifecycle.onStart();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onStop() {
		MelleRel.lifecycle.onStop();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onRestart() {
		MelleRel.lifecycle.onRestart();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onDestroy() {
		MelleRel.lifecycle.onDestroy();
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode, resultCode and data are forwarded unchanged.
		MelleRel.lifecycle.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		MelleRel.lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onSaveInstanceState(Bundle outState) {
		MelleRel.lifecycle.onSaveInstanceState(outState);
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onNewIntent(Intent intent) {
		MelleRel.lifecycle.onNewIntent(intent);
	}

	/**
	 * 游戏启动到游戏运行中都需要在Activity中添加此句
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		MelleRel.lifecycle.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void showButton(Activity activity, GameUI gameUI) {
		// Adds no buttons. It only logs and turns on LogUtils error output.
		Log.e("result", "gameUI");
		LogUtils.allowE=true;
	}
}
