/*
 * Sends the login check, order ID and pay-check requests to the platform URL lists through
 * DomainHttpApi, then turns each JSON reply into a status and message for the caller's callback.
 * The login and order requests both attach the device data, Base64-encoded, under "data". The
 * login flow also shows a progress bar until its reply has been handled. The pay check hands its
 * reply to CheckPayFcmCallBack, which reads the log tag and forbid messages kept here.
 */
package com.elvano.su.platform.utils;

import android.content.Context;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.elvano.android.framework.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainComImpl {
    private static final String sLogTag = DomainComImpl.class.getName();

    // Log tag shared with the callbacks of this package
    static String getLogTag() {
        return sLogTag;
    }

    /**
     * 登录验证流程
     *
     * @param accountId      用户ID
     * @param token          登录验证token
     * @param loginVerifyCom 回调
     */
    public static void loginVerify(String accountId, String token, IVerifyCallBack loginVerifyCom) {
        MelleRelLog.d(sLogTag, "loginVerify");
        MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, "", "");
        MelleRelLog.d(sLogTag, "loginVerify: 打开progressBar");
        // The bar opened here is closed only at the end of the HTTP callback. It is closed after
        // the caller's callback runs, and also when loginVerifyCom is null.
        ProgressBarUtil.showProgressBar(MelleRelManager.getInstance().getActivity());
        MelleRelLog.d(sLogTag, "loginVerify: 开始拼接http参数");
        Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("user_id", accountId);
        loginParam.put("token", token);
        // The device data string is sent as its default-charset bytes, Base64-encoded.
        loginParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
        // the token is masked in the log output
        Map<String, String> logParam = new HashMap<String, String>(loginParam);
        logParam.put("token", "***");
        MelleRelLog.d(sLogTag, "loginParam=" + logParam.toString());
        String[] urls = MelleRelUrlManager.getInstance().getLoginVerifyUrls();
        MelleRelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
        // The request is asynchronous, so loginVerify returns before the reply arrives. Everything
        // below runs inside the callback.
        new DomainHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, loginParam,
                new IHttpRequestJsonCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObj) {
                        MelleRelLog.d(sLogTag, "loginVerify: http回调");
                        // status starts at 0. It is overwritten by the reply's status field, or by
                        // LOGIN_VERIFY_JSON_ERROR when status or msg is missing or the reply
                        // cannot be read; in that error case msg holds the exception message.
                        int status = 0;
                        String msg = "";
                        try {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始解析static msg");
                            status = jsonObj.getInt("status");
                            msg = jsonObj.getString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();

                            msg = e.getMessage();
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证失败");
                            status = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                        }

                        // On success the caller receives the whole reply JSON rather than the msg
                        // field.
                        if (status == ErrorCode.SUCCESS) {
                            msg = jsonObj.toString();
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证成功");
                        }
                        if (loginVerifyCom != null) {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
                            loginVerifyCom.callBack(status, msg);
                        }
                        MelleRelLog.d(sLogTag, "loginVerify: 关闭progressBar");
                        ProgressBarUtil.hideProgressBar(MelleRelManager.getInstance().getActivity());
                    }
                });
    }

    /**
     * 请求服务器端获取订单ID
     *
     * @param amount         价格
     * @param userId         用户ID
     * @param paymentSdkId   渠道SDKid
     * @param serverId       游戏服务器ID
     * @param channelId      渠道ID，为0时使用当前渠道ID
     * @param deviceId       设备ID
     * @param productId      商品ID
     * @param productName    商品名称
     * @param gameRoleId     游戏角色ID
     * @param timestamp      时间戳
     * @param customData     游戏透传数据
     * @param getOrderIdBack 回调
     */
    public static void getOrderId(int amount, String userId, String paymentSdkId,
                                  String serverId, int channelId, String deviceId, String productId,
                                  String productName, String gameRoleId, String timestamp,
                                  String customData, IGetOrderIdCallBack getOrderIdBack) {
        MelleRelLog.d(sLogTag, "getOrderId");
        MelleRelLog.d(sLogTag, "getOrderId: 开始拼接http参数");
        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("user_id", userId);
        // The config id falls back to "0" when PlatformConfig has none stored.
        payParam.put(MelleRelPublicVariables.OSDK_CONFIG_ID, PlatformConfig.getInstance().getData(
                MelleRelPublicVariables.OSDK_CONFIG_ID, "0"));
        payParam.put("payment_sdk_id", paymentSdkId);
        payParam.put("server_id", serverId);
        // A channelId of 0 means the manager's current channel id is sent. For example, 0 sends
        // getChannelId(), while 7 sends "7".
        payParam.put("channel_id", channelId == 0 ? MelleRelManager.getInstance()
                .getChannelId() : String.valueOf(channelId));
        payParam.put("amount", String.valueOf(amount));
        payParam.put("device_id", deviceId);
        payParam.put("version", "1.0");
        payParam.put("product_id", productId);
        payParam.put("product_name", productName);
        payParam.put("game_role_id", gameRoleId);
        payParam.put("time", timestamp);
        payParam.put("custom_data", customData);
        payParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));

        // The scheme id is added only when it is configured, so an empty value leaves the key out
        // of the request.
        String scheme = PlatformConfig.getInstance().getData(MelleRelPublicVariables.SCHEME_ID, "");
        if (!scheme.equals("")) {
            payParam.put(MelleRelPublicVariables.SCHEME_ID, PlatformConfig.getInstance().getData(MelleRelPublicVariables.SCHEME_ID, ""));
        }

        MelleRelLog.d(sLogTag, "payParam=" + payParam.toString());
        String[] urls = MelleRelUrlManager.getInstance().getOrderIDUrls();
        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");
        // Unlike loginVerify, this request shows no progress bar.
        new DomainHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, payParam,
                new IHttpRequestJsonCallBack() {

                    @Override
                    public void callBack(JSONObject jsonObj) {
                        MelleRelLog.d(sLogTag, "getOrderId: http回调");
                        // orderId stays empty unless status equals SUCCESS and the reply holds
                        // orderId. A missing status, msg or orderId field turns into
                        // GET_ORDER_ID_JSON_ERROR, with the exception text as msg.
                        int status = 0;
                        String msg = "";
                        String orderId = "";
                        try {
                            MelleRelLog.d(sLogTag, "getOrderId: 开始解析static msg orderid");
                            status = jsonObj.getInt("status");
                            if (status != ErrorCode.SUCCESS) {
                                MelleRelLog.d(sLogTag, "getOrderId: 获取订单号失败");
                                msg = jsonObj.getString("msg");
                            } else {
                                orderId = jsonObj.getString("orderId");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MelleRelLog.d(sLogTag, "getOrderId: 解析崩溃获取订单号失败");
                            status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                            msg = e.getMessage();
                        }

                        MelleRelLog.d(sLogTag, "json result :" + jsonObj.toString() + ",status="
                                + status + ", msg=" + msg);
                        if (getOrderIdBack != null) {
                            MelleRelLog.d(sLogTag, "getOrderId: http回调");
                            // When jsonObj is present, the callback receives the full reply JSON
                            // string as its message instead of msg, and OrderIdCallBack works from
                            // that text.
                            getOrderIdBack.callBack(status, (jsonObj != null) ? jsonObj.toString() : msg,
                                    orderId);
                        }
                    }

                });
    }

    /**
     * Indexed by forbid_status in the pay-check reply. Position 0 covers accounts without
     * real-name verification; positions 1 to 5 are age-based limits on single and monthly top-ups.
     */
    private static final String[] sForbidMessages = {
            "当前账号未实名认证，无法充值",
            "未满8周岁的用户无法充值",
            "8周岁以上未满16周岁的用户，单次充值金额不得超过50元",
            "8周岁以上未满16周岁的用户，每月充值金额累计不得超过200元",
            "16周岁以上未满18周岁的用户，单次充值金额不得超过100元",
            "16周岁以上未满18周岁的用户，每月充值金额累计不得超过400元"};

    /** The message for each forbid_status of the pay check. */
    static String[] getForbidMessages() {
        return sForbidMessages;
    }

    /**
     * 支付防沉迷检查
     *
     * @param context  显示提示的Context
     * @param userId   用户ID
     * @param callBack 回调：1 允许支付
     */
    public static void checkPayFcm(Context context, String userId, IVerifyCallBack callBack) {
        MelleRelLog.d(sLogTag, "checkPayFcm");
        // Only user_id is sent. Parsing, the toast and the callback all happen in
        // CheckPayFcmCallBack when the reply arrives, and context is used only for the toast.
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", userId);
        new DomainHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST,
                MelleRelUrlManager.getInstance().getCheckPayFcmUrls(), param,
                new CheckPayFcmCallBack(context, callBack));
    }
}
