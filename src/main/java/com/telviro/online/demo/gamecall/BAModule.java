/*
 * Demo screen for the ba analytics channel. Each event method builds a new map of fixed test
 * values and hands it to MelleRel.invoke under "ba" and an action name, and showButton wires one
 * button per method to GameUI. No state is kept between calls, so the buttons can be pressed in
 * any order and each one sends the same payload every time. Every map value is a string, numeric
 * fields included. Methods that use the _demo_a account send role a10732, and those using _demo_b
 * send a13201.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ba模块-Demo
 * 
 */
public class BAModule extends BaseModule {

	private BAModule() {
	}

	/**
	 * Same lazy holder pattern as the other modules: the instance is built on the first
	 * getInstance call.
	 */
	private static class InstanceImpl {
		static final BAModule mInstance = new BAModule();
	}

	public static BAModule getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * ----------------------登陆及登出相关---------------------------
	 */
	public void enterGame() {
		//帐号
		String account = "0060015_demo_a";
		// A fresh map per call keeps one event's fields out of the next; the keys here form the
		// full role snapshot that pay later repeats in part.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("opgame_id", "2120");
		params.put("server_id", "001");
		params.put("role_id", "a10732");// 角色ID
		params.put("role_type", "1");// 门派
		params.put("role_name", "demo_b");// 角色名
		params.put("role_career", "1");// 职业
		params.put("role_level", "1");// 角色级别
		params.put("role_vip", "1");// VIP級別
		params.put("role_unionid", "G012");// 公会ID
		params.put("op_id", "2102");// 玩家所在的园区ID
		// The creation time is a fixed formatted string, not a computed timestamp, so it is
		// identical on every press.
		params.put("roleCreateTime", "2015-11-01 12:20:22");// 角色创建时间
		params.put("role_paid", "0");// 角色累计充值
		params.put("role_exp", "1");// 角色经验值
		params.put("role_energy", "0");// 角色体力值
		params.put("diamond", "0");// 当前绑定的付费币余额
		params.put("blackdiamond", "0");// 当前不绑定的付费币余额
		params.put("money", "0");// 游戏币余额
		MelleRel.invoke("ba", "enterGame", params);
	}

	public void logout() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// Only account, online_time and op_id are sent; logout carries no server or role fields.
		params.put("online_time", "2000");
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "logout", params);
	}

	/**
	 * ----------------------用户任务相关---------------------------
	 */
	public void missionBegin() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		params.put("role_level", "1");// 角色级别
		// missionBegin and missionEnd send the same account, server, role and mission_id, so both
		// events refer to one mission.
		params.put("mission_id", "t_001");// 任务ID
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "missionBegin", params);
	}

	public void missionEnd() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		params.put("role_level", "1");// 角色级别
		params.put("mission_id", "t_001");// 任务ID
		params.put("b_value", "2");// 任务结果
		// cause is sent as an empty string rather than left out, so the key is always present in
		// the payload.
		params.put("cause", "");// 任务结束时候的文案
		params.put("duration", "120");// 任务持续的时长
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "missionEnd", params);
	}

	/**
	 * ----------------------用户充值、消耗、奖励相关---------------------------
	 */
	public void pay() {

		//帐号
		String account = "0060015_demo_a";
		
		// The pay payload repeats most of the enterGame role fields next to the order fields, but
		// with role_level 2 and role_vip 0 instead of enterGame's 1 and 1.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a10732");// 角色ID
		params.put("role_level", "2");// 角色级别
		params.put("order_id", "OS_1521D31S");// 订单ID
		params.put("source", "测试支付SDK");//来源
		// pay_money 6 with currency CNY is the real-money side of the order, while pay_diamond
		// further down carries the in-game coin value of 10.
		params.put("pay_money", "6");// 实际支付的金额
		params.put("currency", "CNY");// 货币类型
		params.put("money", "0");// 游戏币数值
		params.put("pay_type", "1");// 支付类型
		params.put("opgame_id", "2120");

		params.put("role_type", "1");// 门派
		params.put("role_name", "demo_b");// 角色名
		params.put("role_career", "1");// 职业
		params.put("role_vip", "0" );// VIP級別
		params.put("roleCreateTime", "2015-11-01 12:20:22");// 角色创建时间
		params.put("role_paid", "0");// 角色累计充值
		params.put("diamond", "0");// 当前绑定的付费币余额
		params.put("blackdiamond", "0");// 当前不绑定的付费币余额
		params.put("pay_discount", "1");// 支付折扣
		params.put("pay_itemid", "G012");// 商品ID
		params.put("pay_diamond", "10");// 游戏币面值
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "pay", params);
	}

	public void payConsume() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		params.put("role_level", "1");// 角色级别
		params.put("item", "A107");// 物品ID
		// price is text that joins a number and a currency word, so this field holds no plain
		// number.
		params.put("price", "20元宝");// 消耗的价格(虚拟币)
		params.put("number", "1");// 消耗物品的数量
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "payConsume", params);
	}

	public void googsConsume() {

		//帐号
		String account = "0060015_demo_a";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a10732");// 角色ID
		params.put("role_level", "2");// 角色级别
		params.put("item", "G103");// 物品 ID
		params.put("price", "20元宝");// 消耗的价格(虚拟币)
		params.put("number", "1");// 消耗物品的数量
		params.put("rs_behavior", "2");// 物品行为 2是消耗 1 是奖励
		params.put("op_id", "2102");// 玩家所在的园区ID
		// The action sent is "goodsConsume", which differs from this method's name, so search for
		// the action string when tracing this event.
		MelleRel.invoke("ba", "goodsConsume", params);
	}

	public void reward() {
		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		params.put("role_level", "1");// 角色级别
		params.put("item", "A107");// 物品ID
		params.put("price", "20元宝");// 奖励的价格(虚拟币)
		params.put("number", "1");// 奖励物品的数量
		params.put("rs_behavior", "1");// 物品行为 1 是奖励/2 是消耗
		params.put("trigger", "G101");// 触发任务ID
		params.put("op_id", "2102");// 玩家所在的园区ID
		// The action name sent is "rewards" (plural), not the method name; trigger links the
		// reward to a task ID.
		MelleRel.invoke("ba", "rewards", params);
	}

	/**
	 * ----------------------角色升级---------------------------
	 */
	public void levelUp() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		// Traced level change: start_level 2 to end_level 3, one level up, with no separate
		// role_level key.
		params.put("end_level", "3");// 角色升级到几级
		params.put("start_level", "2");// 角色从哪一级升级
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "levelUp", params);
	}

	/**
	 * ----------------------自定义事件---------------------------
	 */
	public void custom() {

		//帐号
		String account = "0060015_demo_b";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("server_id", "001");
		params.put("role_id", "a13201");// 角色ID
		params.put("role_level", "3");// 角色级别
		params.put("event_id", "E119");// 自定义事件ID
		// event_map is a JSON string, "{}" here, not a nested map, so any extra event fields must
		// be serialised into it.
		params.put("event_map", "{}");// 事件参数, json 格式的字符串
		params.put("op_id", "2102");// 玩家所在的园区ID
		MelleRel.invoke("ba", "custom", params);
	}

	/**
	 * ----------------------其他---------------------------
	 *
	 */
	public void exitGame() {
		// Passes null instead of a map; this is the only ba call in this class without parameters.
		MelleRel.invoke("ba", "exitGame", null);
	}

	@Override
	public void showButton(Activity activity, final GameUI gameUI) {
		Log.e("result", "start call  module interface");
		// Same static LogUtils flag as the other modules, switched on each time this screen is
		// built.
		LogUtils.allowE=true;
		gameUI.addExtTitle(activity, "BA模块");
		// Each listener calls one event method and then sets the tip text. The tip is set
		// regardless of what the SDK does with the event, because nothing from invoke is checked.
		gameUI.addExtBtn(activity, "角色登入事件", new View.OnClickListener() {
			public void onClick(View v) {
				enterGame();
				gameUI.setTipContent("角色登入事件调用成功");
			}

		});
		gameUI.addExtBtn(activity, "角色登出事件", new View.OnClickListener() {
			public void onClick(View v) {
				logout();
				gameUI.setTipContent("角色登出事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "关卡/任务开始事件", new View.OnClickListener() {
			public void onClick(View v) {
				missionBegin();
				gameUI.setTipContent("关卡/任务开始事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "关卡/任务结束事件", new View.OnClickListener() {
			public void onClick(View v) {
				missionEnd();
				gameUI.setTipContent("关卡/任务结束事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "支付事件", new View.OnClickListener() {

			public void onClick(View v) {
				pay();
				gameUI.setTipContent("支付事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "虚拟币消耗事件", new View.OnClickListener() {
			public void onClick(View v) {
				payConsume();
				gameUI.setTipContent("虚拟币消耗事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "物品消耗/奖励事件", new View.OnClickListener() {
			public void onClick(View v) {
				// The label names both consume and reward, but googsConsume sends a fixed
				// rs_behavior of 2; rs_behavior 1 is sent by the reward button further down.
				googsConsume();
				gameUI.setTipContent("物品消耗/奖励事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "额外奖励事件", new View.OnClickListener() {
			public void onClick(View v) {
				reward();
				gameUI.setTipContent("额外奖励事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "角色升级事件", new View.OnClickListener() {
			public void onClick(View v) {
				levelUp();
				gameUI.setTipContent("角色升级事件调用成功");
			}
		});
		gameUI.addExtBtn(activity, "自定义事件事件", new View.OnClickListener() {
			public void onClick(View v) {
				custom();
				gameUI.setTipContent("自定义事件调用成功");
			}
		});

		gameUI.addExtBtn(activity, "游戏退出事件", new View.OnClickListener() {
			public void onClick(View v) {
				exitGame();
				gameUI.setTipContent("游戏退出事件调用成功");
			}
		});

	}

}
