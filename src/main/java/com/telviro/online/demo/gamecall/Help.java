/*
 * Builds a help-center panel whose listeners call MelleRel directly. The buttons disable the
 * platform or stats module, switch SDK logging on or off, check and upgrade a guest account, and
 * forward a named call through the platform module's otherFunction. After each call the panel
 * reports through gameUI's tip text, except when the guest upgrade does not apply, where a toast
 * is shown instead.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.telviro.online.demo.internal.utils.ToastUtils;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Help extends BaseModule{

	private Help() {
	}

	public static Help getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Holder class loaded on the first getInstance call, so the single instance is created then
	 * and only once.
	 */
	private static class InstanceImpl {
		private static final Help mInstance = new Help();
	}
	
	@Override
	public void showButton(final Activity activity, final GameUI gameUI) {
		Log.e("result", "gameUI");
		LogUtils.allowE = true;
		gameUI.addExtTitle(activity, "帮助中心");
		
		gameUI.addExtBtn(activity, "禁用模块：平台", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tip says the change cannot be undone, and no button in this panel re-enables
				// a forbidden module.
				MelleRel.forbidModule("platform");
				gameUI.setTipContent("平台模块已禁用，不可恢复");
			}
		});
		
		gameUI.addExtBtn(activity, "禁用模块：统计", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MelleRel.forbidModule("stats");
				gameUI.setTipContent("统计模块已禁用，不可恢复");
			}
		});
		
		gameUI.addExtBtn(activity, "打开日志", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logging on and off use the same openLog call with the flag flipped.
				MelleRel.openLog(true);
				gameUI.setTipContent("日志控制：true");
				
			}
		});
		
		gameUI.addExtBtn(activity, "关闭日志", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MelleRel.openLog(false);
				gameUI.setTipContent("日志控制：false");
				
			}
		});
		
		gameUI.addExtBtn(activity, "是否为游客", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean hasGuest = MelleRel.invokeBool("platform","hasGuest",null);
				gameUI.setTipContent("是否为游客：" + hasGuest);
				
			}
		});
		
		gameUI.addExtBtn(activity, "游客升级", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// hasGuest is queried again at click time instead of reusing the previous button's
				// answer. guestUpgrade runs only when the account is still a guest, and the tip
				// then reports that the call was made, not its outcome.
				boolean hasGuest = MelleRel.invokeBool("platform","hasGuest",null);
				
				if(!hasGuest){
					ToastUtils.show(activity, "当前已经是正式账户");
				}else{
					MelleRel.invoke("platform", "guestUpgrade", null);
					gameUI.setTipContent("游客升级调用成功");
				}
				
			}
		});
		
		gameUI.addExtBtn(activity, "other接口", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// otherFunction receives the target function name and its parameters as two string
				// entries, here "checkName" and "params".
				Map<String, String> req = new HashMap<String, String>();
				req.put("otherFuncName", "checkName");
				req.put("otherFuncParams", "params");
				
				MelleRel.invoke("platform", "otherFunction", req);
				
				gameUI.setTipContent("other接口调用成功");
			}
		});
		
	}

	

}
