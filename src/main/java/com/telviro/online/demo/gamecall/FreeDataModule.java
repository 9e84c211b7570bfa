/*
 * Builds a demo panel for the fdsdk module and wires each button to a private method that makes
 * one MelleRel call, passing "fdsdk" and a method name as plain strings. Getter-style calls log
 * their result through BCoreLog, a few first map an integer code to a readable label, and the rest
 * fire the call with no parameters and log nothing. The single instance comes from a lazily loaded
 * holder class. Buttons appear only once showButton has run with a GameUI, and each click then
 * runs on its own with no state shared between methods.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo panel for the "fdsdk" module: each button makes one MelleRel call by module and method name
 * and logs any result through BCoreLog. These names are plain strings, so a misspelt name is not
 * caught at compile time.
 */
public class FreeDataModule extends BaseModule {
	/**
	 * Private, so the holder below is the only place an instance is created.
	 */
	private FreeDataModule() {
	}

	public static FreeDataModule getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * The JVM initializes this holder on the first getInstance call and runs that initialization
	 * once, even under concurrent calls, so no locking is needed.
	 */
	private static class InstanceImpl {
		private static final FreeDataModule mInstance = new FreeDataModule();
	}

	@Override
	public void showButton(Activity activity, GameUI gameUI) {
		gameUI.addExtTitle(activity, "免流量模块");

		gameUI.addExtBtn(activity, "打开订购界面", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anonymous listener keeps a reference to the enclosing instance, which lets
				// it reach the private methods below.
				FreeDataModule.this.TMOpenServiceView();
			}

		});
		gameUI.addExtBtn(activity, "打开活动页面", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMOpenActivityView();
			}

		});
		gameUI.addExtBtn(activity, "是否订购(激活)", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMIsTrafficEnabled();
			}
		});
		gameUI.addExtBtn(activity, "获取当前服务状态", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMGetServiceStatus();
			}

		});
		gameUI.addExtBtn(activity, "获取用户当前业务状态", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMGetWspxStatus();
			}

		});
		gameUI.addExtBtn(activity, "免流节点是否正常", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMIsProxyHealth();
			}

		});
		gameUI.addExtBtn(activity, "实时流量查询", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMQueryRealTimeTraffic();
			}

		});
		gameUI.addExtBtn(activity, "设置SDK状态回调监听", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMSetTMCPListener();
			}

		});
		gameUI.addExtBtn(activity, "清除用户订购状态", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMClearWspxOrderStatus();
			}

		});
		gameUI.addExtBtn(activity, "获取用户订购信息以及设备信息-加密结果",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FreeDataModule.this.TMGetWspxClientInfo();
					}

				});
		gameUI.addExtBtn(activity, "获取当前用户的标识，即手机号的hash值",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FreeDataModule.this.TMGetWspxToken();
					}

				});
		gameUI.addExtBtn(activity, "获取未加密手机号", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMGetWspxPhoneNumber();
			}

		});
		gameUI.addExtBtn(activity, "获取流量查询 Url",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FreeDataModule.this.TMGetRealTimeTrafficURL();
					}

				});
		gameUI.addExtBtn(activity, "校验领取特权接口", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMCheckPrivilege();
			}

		});
		gameUI.addExtBtn(activity, "读取订购类型", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreeDataModule.this.TMGetOrderType();
			}

		});

	}

	//清除用户订购状态
	private void TMClearWspxOrderStatus() {
		// Plain invoke returns nothing, so unlike the getters there is no result to log here.
		MelleRel.invoke("fdsdk", "TMClearWspxOrderStatus", null);
	}

	// 是否订购(激活)
	private void TMIsTrafficEnabled() {
		// Every call passes null in place of a parameter map except TMOpenActivityView, which
		// sends a map.
		boolean result = MelleRel.invokeBool("fdsdk", "TMIsTrafficEnabled",
				null);
		BCoreLog.d("是否订购(激活)|Result|" + result);
	}

	// 获取用户订购信息以及设备信息-加密结果
	private void TMGetWspxClientInfo() {
		String result = MelleRel
				.invokeString("fdsdk", "TMGetWspxClientInfo", null);
		BCoreLog.d("获取用户订购信息以及设备信息|Result|" + result);
	}

	// 获取当前用户的标识，即手机号的hash值
	private void TMGetWspxToken() {
		String result = MelleRel.invokeString("fdsdk", "TMGetWspxToken", null);
		BCoreLog.d("获取当前用户的标识，即手机号的hash值|Result|" + result);
	}

	// 免流节点是否正常
	private void TMIsProxyHealth() {
		boolean result = MelleRel.invokeBool("fdsdk", "TMIsProxyHealth", null);
		BCoreLog.d("免流节点是否正常|Result|" + result);
	}

	// 获取未加密手机号
	private void TMGetWspxPhoneNumber() {
		String result = MelleRel.invokeString("fdsdk", "TMGetWspxPhoneNumber",
				null);
		BCoreLog.d("获取未加密手机号|Result|" + result);
	}

	// 获取当前服务状态
	private void TMGetServiceStatus() {
		// Only -1, 0 and 1 produce a log line; any other code returns without logging.
		int result = MelleRel.invokeInt("fdsdk", "TMGetServiceStatus", null);
		if (result == -1) {
			BCoreLog.d("当前服务不可用");
		} else if (result == 0) {
			BCoreLog.d("服务可用，正在运行");
		} else if (result == 1) {
			BCoreLog.d("服务已暂停");
		}
	}

	// 获取用户当前业务状态
	private void TMGetWspxStatus() {
		int result = MelleRel.invokeInt("fdsdk", "TMGetWspxStatus", null);
		// Starts empty so a code outside 0 to 12 still logs the prefix with nothing after it. For
		// example, 2 logs the prefix followed by "不可开通、未订购", while 13 logs the bare prefix.
		String explain = "";
		switch (result) {
		case 0:
			explain = "已订购，服务正常";
			break;
		case 1:
			explain = "可开通未订购状态";
			break;
		case 2:
			explain = "不可开通、未订购";
			break;
		case 3:
			explain = "已订购服务暂停";
			break;
		case 4:
			explain = "已订购，节点服务异常";
			break;
		case 5:
			explain = "已订购，SDK开启引导失败";
			break;
		case 6:
			explain = "已订购，设备不兼容";
			break;
		case 7:
			explain = "已订购，系统不兼容";
			break;
		case 8:
			explain = "已订购，检测到卡归属运营商变更";
			break;
		case 9:
			explain = "已订购，检测到卡标识变更";
			break;
		case 10:
			explain = "已订购，检测到出省";
			break;
		case 11:
			explain = "未初始化 SDK";
			break;
		case 12:
			explain = "预定购状态";
			break;
		}
		BCoreLog.d("sim卡匹配状态为" + explain);
	}

	// 获取流量查询 Url
	private void TMGetRealTimeTrafficURL() {
		// The URL comes back as a string and is only logged, not opened.
		String resutl = MelleRel.invokeString("fdsdk", "TMGetRealTimeTrafficURL",
				null);
		BCoreLog.d("获取流量查询 Url|Result|" + resutl);
	}

	// 实时流量查询
	private void TMQueryRealTimeTraffic() {
		// Fires the query through invoke with no return value, unlike TMGetRealTimeTrafficURL,
		// which gets a string back.
		MelleRel.invoke("fdsdk", "TMQueryRealTimeTraffic", null);
	}

	// 设置SDK状态回调监听
	private void TMSetTMCPListener() {
		// The call carries no listener object, so what it registers is decided inside the fdsdk
		// module.
		MelleRel.invoke("fdsdk", "TMSetTMCPListener", null);
	}

	// 校验领取特权接口
	private void TMCheckPrivilege() {
		MelleRel.invoke("fdsdk", "TMCheckPrivilege", null);
	}

	// 读取订购类型
	private void TMGetOrderType() {
		int result = MelleRel.invokeInt("fdsdk", "TMGetOrderType", null);
		// Codes 0, 1001 and 1002 each log a label. Any other value, including 1 or negative codes,
		// logs nothing.
		if (result == 0) {
			BCoreLog.d("读取订购类型|Result|未订购");
		} else if (result == 1001) {
			BCoreLog.d("读取订购类型|Result|已激活定向流量套餐");
		} else if (result == 1002) {
			BCoreLog.d("读取订购类型|Result|已激活G卡");
		}
	}

	// 打开订购界面
	private void TMOpenServiceView() {

		MelleRel.invoke("fdsdk", "TMOpenServiceView", null);
	}

	// 打开活动界面
	private void TMOpenActivityView() {
		// A new map is built on each click, and the "url" key is what TMOpenActivityView receives.
		Map<String, Object> map = new HashMap<>();
		map.put("url", "http://www.xxxxx.com");
		MelleRel.invoke("fdsdk", "TMOpenActivityView", map);
	}


}
