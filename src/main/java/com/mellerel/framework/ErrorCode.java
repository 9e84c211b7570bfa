package com.mellerel.framework;

/**
 * Result codes: 1 is success and failures are negative, grouped by area. The groups are -1 to -107
 * for initialisation, -12x login, -130 logout, -14x payment, -160 abstract method, -100x
 * advertising and -200x statistics. The fields are static but not final, so they are not
 * compile-time constants and cannot be used as switch case labels.
 */
public class ErrorCode {
  
  public static String version = "4.1.6";
  
	//初始化
	public static int SUCCESS = 1;	//成功
	public static int READ_MELLEREL_PLATFORM_CONFIG_FAILED = -1; 	//读取渠道配置失败
	public static int ERROR_HTTP = -2;	//http请求错误
	public static int ERROR_NOT_INIT_HTTP = -3;		//未初始化http请求
	public static int ERROR_HTTP_JSON = -3;				//http数据解析异常
	public static int LOGIN_SDK_INIT_FAILED = -100;		//登录初始化失败
	public static int PAY_SDK_INIT_FAILED = -101;		//支付初始化失败
	public static int INIT_FAILED = -102;				//初始化失败
	public static int ERROR_INIT_JSON_DATA = -103;		//初始化Json数据异常
	public static int ERROR_PLATFORM_INIT_FAILED = -104;	//渠道初始化异常
	public static int ERROR_LOGIN_INIT_FAILED = -105;	//渠道登录初始化异常
	public static int ERROR_PAY_INIT_FAILED = -106;		//渠道支付初始化异常
	public static int ERROR_CALL_PLATFORM_INTERFACE_FAILED = -107;
	
	//登录
	public static int LOGIN_FAILED = -120;				//登录失败
	public static int LOGIN_VERIFY_FAILED = -121;		//登录验证请求失败
	public static int LOGIN_VERIFY_RSA_FAILED = -122;	//登录验证rsa失败
	public static int LOGIN_VERIFY_JSON_ERROR = -123;		//数据解析异常
	
	//登出
	public static int LOGOUT_FAILED = -130;	//登出失败
	
	//支付
	public static int GET_ORDER_ID_JSON_ERROR = -140;	//订单信息获取失败
	public static int PAY_FAILED = -141;	//支付失败
	
	//抽象方法错误
	public static int ABSTRACT_METHOD_ERROR = -160;		//抽象方法错误
	
	//广告
	public static int AD_INIT_NO_CONFIG = -1001;		//广告模块没有配置
	public static int AD_INIT_MANAGER_FAILED = -1002;		//广告模块初始化失败
	public static int ERROR_CALL_AD_INTERFACE_FAILED = -1003;		//广告接口调用异常

	//统计
	public static int STATISTICS_INIT_NO_CONFIG = -2001;		//统计模块没有配置
	public static int STATISTICS_INIT_MANAGER_FAILED = -2002;		//统计模块初始化失败
	public static int ERROR_CALL_STATISTICS_INTERFACE_FAILED = -2003;		//统计接口调用异常
}
