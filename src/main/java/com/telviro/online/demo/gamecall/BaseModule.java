/*
 * Base type for the demo's module screens. Each subclass adds its own title and buttons to a
 * GameUI through showButton. initModulesButton builds the whole demo screen by calling showButton
 * on each module's singleton in the listed order.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;

import com.telviro.online.demo.internal.layout.GameUI;

public abstract class BaseModule {
	/**
	* 每个模块都需要实现的接口，用于在界面上展示该模块的按钮
	*/
	public abstract void showButton(Activity activity, GameUI gameUI);
	/**
	 * Moving a call changes only the order in which the modules' showButton runs. CommonInterface
	 * is not listed, so its showButton is never reached from here.
	 */
	public static void initModulesButton(Activity activity, GameUI gameUI){
		SocialModule.getInstance().showButton(activity, gameUI);
		PushModule.getInstance().showButton(activity, gameUI);
		H5SDKModule.getInstance().showButton(activity, gameUI);
		PlatformModule.getInstance().showButton(activity, gameUI);
		ConfigModule.getInstance().showButton(activity, gameUI);
		ElvanoModule.getInstance().showButton(activity, gameUI);
		StatModule.getInstance().showButton(activity, gameUI);
		ToolsModule.getInstance().showButton(activity, gameUI);
		
		AdvertModule.getInstance().showButton(activity, gameUI);
		
		BAModule.getInstance().showButton(activity, gameUI);
		XSDKModule.getInstance().showButton(activity, gameUI);
		Help.getInstance().showButton(activity, gameUI);
		
		/*风控Scene入口*/
		RiskModel.getInstance().showButton(activity, gameUI);
		FreeDataModule.getInstance().showButton(activity, gameUI);
		TinkerModule.getInstance().showButton(activity, gameUI);
	};
}
