/*
 * Connects the game to a channel SDK and the SDK server under the module name "platform".
 * attachBaseContext keeps the module config and passes it to PlatformConfig and SdkConfig. init
 * then registers mPlatformListener with CallBackListenerManager, starts the channel with the
 * config's "channel" object and reports "init". callFunction handles the named functions itself
 * and sends any other name to the channel. Login runs channel sign-in and then the server verify.
 * Pay runs a pay check, a server order id and then channel billing, and reports through
 * callPayResult. Account and role data are shared through PlatformData's game data.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.su.platform.utils.BaseTools;
import com.elvano.su.platform.utils.DomainComImpl;
import com.elvano.su.platform.utils.PluginDomain;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.channel.ChannelSdk;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IVerifyCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Module registered as "platform": init, login, logout, exit, role data and pay over the channel
 * SDK and the SDK server; every other function goes to the channel.
 */
public class PlatformModule extends BCoreModule {
    /** The channel's name in the config's "sdk_ids". */
    private static final String SDK_NAME = "channel";

    /**
     * Starts as an empty object, so init can read keys even before attachBaseContext has stored a
     * parsed config.
     */
    private JSONObject mConfig = new JSONObject();

    public static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    private PlatformModule() {
    }

    /** Login results set the account id in PlatformData before they go to the game. */
    private final OnModuleListener mPlatformListener = new OnModuleListener() {
        @Override
        public void onModule(String module, String function, String result) {
            // For a successful login the result is expected to hold data.osdk_ticket: Base64 text
            // of JSON that carries osdk_user_id. That id becomes the account id before the game
            // hears of the login.
            JSONObject json = JsonUtils.parseObject(result);
            boolean loggedIn = "login".equals(function) && json.getIntValue("code") == ErrorCode.SUCCESS;
            if (loggedIn) {
                String ticket = json.getJSONObject("data").getString("osdk_ticket");
                String userId = JsonUtils.parseObject(EncryptUtils.deBase64fromString(ticket)).getString("osdk_user_id");
                PlatformData.getInstance().getGameData().setAccountId(userId);
            }
            // mListener is the base module's listener; when it is null the result goes nowhere,
            // but the account id above is still set.
            if (mListener != null) {
                mListener.onModule(module, function, result);
            }
            // Sent after the login result, so the game sees "login" before GuestLogin. GuestLogin
            // is an "otherFunction" result whose parameters are the login data as text.
            if (loggedIn && ChannelSdk.getInstance().hasGuest(null)) {
                JSONObject data = new JSONObject();
                data.put("otherFuncName", "GuestLogin");
                data.put("parameters", json.getString("data"));
                sendResult("otherFunction", ErrorCode.SUCCESS, "ok", data);
            }
        }
    };

    @Override
    public void attachBaseContext(Application app, Context base, String moduleConfig) {
        BCoreLog.d("attachBaseContext");
        JSONObject config = JsonUtils.parseObject(moduleConfig);
        // A null parse falls back to an empty object, so mConfig is never null for init's lookups.
        mConfig = config == null ? new JSONObject() : config;
        // The same raw text, not the parsed object, goes to the framework's platform and SDK
        // config singletons.
        PlatformConfig.getInstance().init(moduleConfig);
        SdkConfig.getInstance().init(moduleConfig);
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // Registered before the channel starts, so results sent through CallBackListenerManager
        // from then on reach mPlatformListener.
        CallBackListenerManager.getInstance().setListener(mPlatformListener);
        JSONObject channel = mConfig.getJSONObject("channel");
        // A missing "channel" key gives the channel an empty string. The channel's own results are
        // forwarded unchanged as this module's results.
        ChannelSdk.getInstance().init(activity, channel == null ? "" : channel.toJSONString(),
                new ChannelSdk.Listener() {
                    @Override
                    public void onResult(String function, int code, String msg, Object data) {
                        sendResult(function, code, msg, data);
                    }
                });
        // The logo shows only when show_logo is the text "1". The init success is then sent
        // without checking any result from the channel.
        PlatformUtils.showLogo(activity, "sdk_logo.png", "1".equals(mConfig.getString("show_logo")));
        sendResult("init", ErrorCode.SUCCESS, "init success", null);
    }

    @Override
    public void resetActivity(Activity activity) {
        super.resetActivity(activity);
        // Points the channel at the new activity whenever the game's activity changes.
        ChannelSdk.getInstance().setActivity(activity);
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        // The functions handled here return null, except hasLogout, which returns true; their
        // outcomes arrive as results. Other names need a public ChannelSdk method that takes one
        // Map.
        if ("login".equals(functionName)) {
            login();
        } else if ("logout".equals(functionName)) {
            ChannelSdk.getInstance().logout();
            // Clears the account id set at login. Logout is reported as success without any result
            // from the channel.
            PlatformData.getInstance().getGameData().setAccountId(null);
            sendResult("logout", ErrorCode.SUCCESS, "logout success", null);
        } else if ("exit".equals(functionName)) {
            sendResult("exit", ErrorCode.SUCCESS, "exit", null);
        } else if ("enterGame".equals(functionName) || "createRole".equals(functionName)
                || "levelUp".equals(functionName)) {
            // Three event names share one handler, and the event name itself is not stored.
            setRole(params);
        } else if ("pay".equals(functionName)) {
            pay(params);
        } else if ("hasLogout".equals(functionName)) {
            return true;
        } else if ("getAccountRiskInfo".equals(functionName)) {
            getAccountRiskInfo();
        } else {
            return ClassUtils.invoke(ChannelSdk.getInstance(), "platform", functionName, params);
        }
        return null;
    }

    /** Channel sign-in, then the SDK server's login verify; its result comes as "login". */
    private void login() {
        // A failed sign-in is reported as "login" with LOGIN_FAILED and the channel's message. A
        // success hands uid and the channel's login JSON to the server verify.
        ChannelSdk.getInstance().login(new ChannelSdk.SignInCallback() {
            @Override
            public void onSignIn(int code, String msg, String uid, org.json.JSONObject loginJson) {
                if (code != ErrorCode.SUCCESS) {
                    sendResult("login", ErrorCode.LOGIN_FAILED, msg, null);
                } else {
                    PluginDomain.loginVerify(uid, loginJson);
                }
            }
        });
    }

    /** The account's record on the SDK server. */
    private void getAccountRiskInfo() {
        Map<String, String> params = new HashMap<>();
        // Uses the osdk user id from the game data. On success the parsed info is sent as data; on
        // failure info is sent as the message.
        params.put("user_id", PlatformData.getInstance().getGameData().getOsdkUserId());
        PluginDomain.getOtherInfo(params, new BaseTools.IOtherJsonCallBack() {
            @Override
            public void onCallBack(int code, String info) {
                if (code == ErrorCode.SUCCESS) {
                    sendResult("getAccountRiskInfo", code, "ok", JsonUtils.parseObject(info));
                } else {
                    sendResult("getAccountRiskInfo", code, info, null);
                }
            }
        });
    }

    private void setRole(Map<String, Object> params) {
        GameParams gameData = PlatformData.getInstance().getGameData();
        // Every param is first stored as text, where String.valueOf turns a null value into
        // "null". The four role fields are then set from their keys, and a missing key gives null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            gameData.setData(entry.getKey(), String.valueOf(entry.getValue()));
        }
        gameData.setRoleId(text(params, "role_id"));
        gameData.setRoleName(text(params, "role_name"));
        gameData.setRoleLevel(text(params, "level"));
        gameData.setServerId(text(params, "server_id"));
    }

    /** Pay check, order id (price in cents), then the channel's billing; results "payOrderId" and "pay". */
    private void pay(Map<String, Object> params) {
        // price is text in currency units, e.g. "6.99" gives 6.99f * 100 = 698.99994, which rounds
        // to 699 cents. A missing or non-numeric price reports PAY_FAILED and stops before any
        // server call.
        final String productId = text(params, "productId");
        final int cents;
        try {
            cents = Math.round(Float.parseFloat(text(params, "price")) * 100);
        } catch (NumberFormatException | NullPointerException e) {
            CallBackListenerManager.getInstance().callPayResult("bad price: " + params.get("price"), ErrorCode.PAY_FAILED);
            return;
        }
        final String productName = text(params, "productName");
        final String payExtra = text(params, "payExtra");
        final GameParams gameData = PlatformData.getInstance().getGameData();
        // Each step starts only from the previous step's success callback. A failed pay check
        // forwards its own code and message as the pay result.
        DomainComImpl.checkPayFcm(mActivity, gameData.getOsdkUserId(), new IVerifyCallBack() {
            @Override
            public void callBack(int code, String msg) {
                if (code != ErrorCode.SUCCESS) {
                    CallBackListenerManager.getInstance().callPayResult(msg, code);
                    return;
                }
                // The order is requested under SDK_NAME with the price in cents and the role data
                // from gameData.convert().
                PluginDomain.getOrderId(SDK_NAME, cents, 0, productId, productName, payExtra, gameData.convert(),
                        new BaseTools.IOrderIdSuccessCallBack() {
                            @Override
                            public void onSuccess(String realOrderId, String orderId) {
                                // The channel bills with the server's order id, the same cents and
                                // the real order id. Its paid flag becomes SUCCESS or PAY_FAILED.
                                ChannelSdk.getInstance().pay(orderId, cents, realOrderId, new ChannelSdk.PayCallback() {
                                    @Override
                                    public void onPay(boolean paid, String msg) {
                                        CallBackListenerManager.getInstance().callPayResult(msg,
                                                paid ? ErrorCode.SUCCESS : ErrorCode.PAY_FAILED);
                                    }
                                });
                            }
                        });
            }
        });
    }

    private static String text(Map<String, Object> params, String key) {
        // A missing key or a null value gives null rather than the text "null", unlike setRole's
        // first loop.
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
