/*
 * Builds order ID, login verification and extra-info requests from game runtime data. Order and
 * login work is passed to DomainComImpl, while the extra-info request is sent here through
 * MelleRelHttpApi. Login results go to CallBackListenerManager, order results go through
 * OrderIdCallBack, and extra-info results go to the caller's IOtherJsonCallBack.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.elvano.bcore.utils.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginTools extends BaseTools {

    /**
     * 获取订单ID
     *
     * @param sdkId       渠道SDK名称
     * @param price       道具价格
     * @param channelId   渠道id
     * @param productId   商品id
     * @param productName 商品名称
     * @param customData  游戏透传数据
     * @param gameData    游戏运行时数据
     */
    public static void getOrderId(String sdkId, int price, int channelId,
                           String productId, String productName,
                           String customData, GameData gameData,
                           final IOrderIdSuccessCallBack callBack) {
        // The SDK name is mapped to its configured id. Server, role and account are read from
        // gameData, so gameData must not be null.
        String paymentSdkId = SdkConfig.getInstance().getSdkIdByName(sdkId);
        String serverId = gameData.getServerId();
        String deviceId = DeviceUtil.getDeviceId(MelleRelManager.getInstance()
                .getActivity());
        String gameRoleId = gameData.getRoleId();
        // Seconds since the epoch as text; for example, 12345678 ms becomes "12345".
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        String userId = gameData.getAccountId();

        // productId is handed to OrderIdCallBack so getRelPid can use it on success.
        DomainComImpl.getOrderId(price, userId, paymentSdkId, serverId, channelId, deviceId, productId, productName, gameRoleId, timestamp, customData, new OrderIdCallBack(productId, callBack));
    }

    public static void loginVerify(String uid, JSONObject jsonObject) {
        // A null or empty login object fails with -10106, and an empty generated token fails with
        // -10107; neither case sends a request.
        if (null == jsonObject || jsonObject.length() <= 0) {
            CallBackListenerManager.getInstance().callLoginResult(
                    "login verify json is empty",
                    -10106);
        } else {
            String loginJson = jsonObject.toString();
            String encrypt = MelleRelComImpl.generateTokenEx(loginJson);
            if (TextUtils.isEmpty(encrypt)) {
                CallBackListenerManager.getInstance().callLoginResult(
                        "login verify token is empty",
                        -10107);
            } else {
                DomainComImpl.loginVerify(uid, encrypt,
                        new IVerifyCallBack() {
                            @Override
                            public void callBack(int resultCode, String info) {
                                // The (code, info) result is swapped into callLoginResult's (info,
                                // code) argument order.
                                CallBackListenerManager.getInstance()
                                        .callLoginResult(info, resultCode);
                            }
                        });
            }
        }
    }

    public static void getOtherInfo(Map<String, String> params,
                             final IOtherJsonCallBack callback) {

        IHttpRequestJsonCallBack mOtherCallback = new IHttpRequestJsonCallBack(){

            @Override
            public void callBack(JSONObject jsonObject) {
                // A non-success status passes on msg, and success passes on the data object as
                // JSON text. A missing field, or a null or empty reply, becomes -10205.
                if (jsonObject != null && jsonObject.length() > 0) {
                    try {
                        int status = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        if(status != ErrorCode.SUCCESS){
                            callback.onCallBack(status,msg);
                        }else{
                            String result = jsonObject.getJSONObject(
                                    "data")
                                    .toString();
                            callback.onCallBack(status,result);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The exception details from getExceptionInfo become the message for the
                        // -10205 result.
                        String info = PluginTools.getExceptionInfo(e);
                        callback.onCallBack(-10205,info);
                    }
                } else {
                    callback.onCallBack(-10205, "other info json is empty");
                }
            }
        };

        // A non-empty single URL from getOtherUrl is used in place of the URL list.
        String testUrl =  MelleRelUrlManager.getInstance().getOtherUrl();
        if(!TextUtils.isEmpty(testUrl)){
            // Each branch creates a fresh MelleRelHttpApi for this one request.
            MelleRelHttpApi httpApi = new MelleRelHttpApi();
            httpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST,testUrl,params,mOtherCallback);

        }else{
            String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
            MelleRelHttpApi httpApi = new MelleRelHttpApi();
            httpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST,urls,params,mOtherCallback);
        }
    }
}
