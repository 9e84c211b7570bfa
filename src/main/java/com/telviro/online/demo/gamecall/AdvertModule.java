/*
 * Demo screen for the advert channel. showButton adds a titled group of buttons to GameUI, and
 * each button sends one fixed ad event through MelleRel.invoke("advert", "track", ...). Both track
 * overloads start from the role parameter map that GameParamsHandler supplies. When BCoreUrls
 * reports a foreign setup, a button uses the two-argument track with an optional event value.
 * Otherwise it uses the static one-argument track, which adds a fixed set of test role and order
 * fields.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreUrls;

import java.util.Map;

/**
 * 广告模块::Demo
 * 
 */
public class AdvertModule extends BaseModule {

	private AdvertModule() {
	}

	/**
	 * Holder class: the JVM creates the single instance the first time getInstance touches this
	 * class, so creation is lazy and thread-safe without locking.
	 */
	private static class InstanceImpl {
		static final AdvertModule mInstance = new AdvertModule();
	}

	public static AdvertModule getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Adds event_id, and adds event_value only when eventValue is non-empty. For example,
	 * track("ad_open", null) sends no event_value key, while track("ad_levelup", "5") sends
	 * event_value=5.
	 */
	public void track(String eventId, String eventValue) {
		Map<String, String> params = GameParamsHandler.getInstance().getRoleParams();
		params.put("event_id", eventId);
		if (!TextUtils.isEmpty(eventValue)) {
			params.put("event_value", eventValue);
		}
		MelleRel.invoke("advert", "track", params);
	}

	@Override	
	public void showButton(Activity activity, final GameUI gameUI) {
		Log.e("result", "start call  module interface");
		// Turns on the LogUtils error-log flag, a static field that stays on after this screen is
		// built.
		LogUtils.allowE=true;
		gameUI.addExtTitle(activity, "广告模块");
		gameUI.addExtBtn(activity, "打开事件", new View.OnClickListener() {
			public void onClick(View v) {
				// Passing null selects the two-argument overload because null matches String; the
				// one-argument call in the else branch resolves to the static track of the outer
				// class.
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_open", null);
				}else{
					track("ad_open");
				}
				
				gameUI.setTipContent("打开事件调用成功");
			}
		});
		
		gameUI.addExtBtn(activity, "注册事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_register", null);
				}else{
					track("ad_register");
				}
				
				gameUI.setTipContent("注册事件调用成功");
			}
		});
		
		gameUI.addExtBtn(activity, "登录事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_login", null);
				}else{
					track("ad_login");
				}
				
				gameUI.setTipContent("登录事件调用成功");
			}
		});
		
		gameUI.addExtBtn(activity, "创角事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_createrole", "1");
				}else{
					track("ad_createrole");
				}
				
				gameUI.setTipContent("创角事件调用成功");
			}
		});
		
		gameUI.addExtBtn(activity, "升级事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_levelup", "5");
				}else{
					track("ad_levelup");
				}
				
				gameUI.setTipContent("升级事件调用成功");
			}
		});
		
		gameUI.addExtBtn(activity, "首冲事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_firstpay", "6");
				}else{
					track("ad_firstpay");
				}
				gameUI.setTipContent("首冲事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "充值事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_pay", "8");
				}else{
					track("ad_pay");
				}
				gameUI.setTipContent("充值事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "退出事件", new View.OnClickListener() {
			public void onClick(View v) {
				if(BCoreUrls.getInstance().isForeign())
				{
					track("ad_exit", null);
				}else{
					track("ad_exit");
				}
				gameUI.setTipContent("退出事件调用成功");
			}
		});
	}
	
	/**带测试角色及订单参数的广告事件*/
	public static void track(String eventId){
		// This path adds no event_value and instead writes test role, server and order fields into
		// the role map, so any keys of the same names that came from GameParamsHandler are
		// replaced.
		Map<String, String> map = GameParamsHandler.getInstance().getRoleParams();
		map.put("event_id", eventId);
		map.put("osdk_user_id", "0060015_guest111111");// 用户
		map.put("serverId", "12345678");// 服务器
		map.put("level", "10");// 角色等级
		map.put("roleId", "1999");// 角色id
		map.put("roleType", "-1");// 角色门派
		map.put("roleCareer", "-1");// 角色职业
		map.put("roleName", "角色名称");// 角色名称

		map.put("extendKey", "extendValue");// 扩展参数

		map.put("orderId", "88888888"); // 订单号
		map.put("amount", "1");// 订单金额
		map.put("productId", "productId100"); // 商品ID
		map.put("productName", "60砖石");// 商品名称
		map.put("way", "2173"); // 支付方式
		map.put("currency", "RMB"); // 货币类型
		map.put("type", "1");
		map.put("discount", "0.1"); // 折扣
		MelleRel.invoke("advert", "track", map);
	}

}
