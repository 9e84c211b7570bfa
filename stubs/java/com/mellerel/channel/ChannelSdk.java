// Stands in for the channel's sign-in and billing SDK that the platform module runs on: a guest
// account made from the device id, page openers, products from its config, and billing that
// answers unpaid.
package com.mellerel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvano.bcore.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ChannelSdk {
    private static final String TAG = "MelleRelChannel";
    private static final String KEY_BIND = "bind_type";

    /** Whether billing answers paid; the stand-in never sets it, only tests do. */
    public static boolean billingPaid = false;

    /** Asynchronous channel results: function name, code (1 = success), message and data. */
    public interface Listener {
        void onResult(String function, int code, String msg, Object data);
    }

    public interface SignInCallback {
        /** uid and the sign-in record to verify, or a failure code and message with null uid. */
        void onSignIn(int code, String msg, String uid, JSONObject loginJson);
    }

    public interface PayCallback {
        void onPay(boolean paid, String msg);
    }

    private static final ChannelSdk sInstance = new ChannelSdk();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private Listener mListener;
    private JSONObject mConfig = new JSONObject();
    private SharedPreferences mPrefs;
    private String mUid;
    private String mLanguage = "";

    public static ChannelSdk getInstance() {
        return sInstance;
    }

    /** config: {"forum","user_center","customer_service","kg" (booleans), "currency_type", "products":[...]}. */
    public void init(Activity activity, String config, Listener listener) {
        mActivity = activity;
        mListener = listener;
        mPrefs = activity.getSharedPreferences("mellerel_channel", Context.MODE_PRIVATE);
        try {
            mConfig = new JSONObject(config == null || config.isEmpty() ? "{}" : config);
        } catch (JSONException e) {
            Log.e(TAG, "bad channel config: " + e);
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** Signs in the device's guest account. */
    public void login(final SignInCallback callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    callback.onSignIn(-1, "channel not initialised", null, null);
                    return;
                }
                mUid = "c" + DeviceUtil.getDeviceId(mActivity);
                JSONObject record = new JSONObject();
                put(record, "user_id", mUid);
                put(record, "guest", hasGuest(null));
                put(record, "time", System.currentTimeMillis() / 1000);
                callback.onSignIn(1, "signed in", mUid, record);
            }
        });
    }

    public void logout() {
        mUid = null;
    }

    /** Billing of the order; answers unpaid unless a test set billingPaid. */
    public void pay(final String orderId, final int cents, final String productId, final PayCallback callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "billing " + orderId + " " + productId + " " + cents + " cents");
                if (mUid == null) {
                    callback.onPay(false, "not signed in");
                } else if (billingPaid) {
                    callback.onPay(true, "paid " + orderId);
                } else {
                    callback.onPay(false, "billing unavailable, order " + orderId + " not paid");
                }
            }
        });
    }

    public boolean hasForum(Map<String, Object> params) {
        return mConfig.optBoolean("forum");
    }

    public void openForum(Map<String, Object> params) {
        showPage("forum");
    }

    public boolean hasCustomerService(Map<String, Object> params) {
        return mConfig.optBoolean("customer_service");
    }

    public void openCustomerService(Map<String, Object> params) {
        showPage("customer service");
    }

    public boolean hasUserCenter(Map<String, Object> params) {
        return mConfig.optBoolean("user_center");
    }

    public void openUserCenter(Map<String, Object> params) {
        showPage("user center");
    }

    public void openLoginPage(Map<String, Object> params) {
        showPage("login page");
    }

    public void openHomePage(Map<String, Object> params) {
        showPage("home page");
    }

    public void openUserService(Map<String, Object> params) {
        showPage("user service");
    }

    public boolean isKG(Map<String, Object> params) {
        return mConfig.optBoolean("kg");
    }

    public void KGOpenPrivacy(Map<String, Object> params) {
        showPage("KG privacy");
    }

    public void KGOpenUserService(Map<String, Object> params) {
        showPage("KG user service");
    }

    public void showLoginMenu(Map<String, Object> params) {
        showPage("login menu");
    }

    /** "openPrivacy" opens the privacy page; other names are not supported by this channel. */
    public void otherFunction(Map<String, Object> params) {
        String name = params == null ? null : (String) params.get("otherFuncName");
        if (!"openPrivacy".equals(name)) {
            mListener.onResult("otherFunction", -1, "otherFuncName not supported: " + name, null);
            return;
        }
        showPage("privacy");
        JSONObject data = new JSONObject();
        put(data, "otherFuncName", name);
        put(data, "parameters", String.valueOf(params.get("otherFuncParams")));
        mListener.onResult("otherFunction", 1, "ok", data);
    }

    public void accountInfo(Map<String, Object> params) {
        JSONObject info = account("accountInfo");
        if (info != null) {
            mListener.onResult("accountInfo", 1, "ok", info.toString());
        }
    }

    public void accountInfoJson(Map<String, Object> params) {
        JSONObject info = account("accountInfoJson");
        if (info != null) {
            mListener.onResult("accountInfoJson", 1, "ok", info);
        }
    }

    /** The account is a guest until it is linked (showAccountLink) or upgraded. */
    public boolean hasGuest(Map<String, Object> params) {
        return mUid != null && mPrefs.getString(KEY_BIND, null) == null;
    }

    public void showAccountLink(Map<String, Object> params) {
        link("showAccountLink", params == null ? null : (String) params.get("bindType"));
    }

    public void guestUpgrade(Map<String, Object> params) {
        link("guestUpgrade", hasGuest(null) ? "formal" : null);
    }

    public void setLanguagePath(Map<String, Object> params) {
        mLanguage = params == null ? "" : String.valueOf(params.get("languagePath"));
    }

    /** Products of the catalogue named in "products" ('|'-joined), data as JSON text. */
    public void getProductsInfo(Map<String, Object> params) {
        mListener.onResult("get_currency_type", 1, "ok", mConfig.optString("currency_type"));
        mListener.onResult("getProductsInfo", 1, "ok", products(params).toString());
    }

    /** Same as getProductsInfo with data as a JSON array. */
    public void getProductsInfoJson(Map<String, Object> params) {
        mListener.onResult("get_currency_type", 1, "ok", mConfig.optString("currency_type"));
        mListener.onResult("getProductsInfoJson", 1, "ok", products(params));
    }

    public void report(Map<String, Object> params) {
        Log.i(TAG, "report recorded: " + params);
    }

    public String otherTestPrint(Map<String, Object> params) {
        return "channel " + (mUid == null ? "(not signed in)" : mUid) + " got " + params;
    }

    private JSONArray products(Map<String, Object> params) {
        JSONArray found = new JSONArray();
        JSONArray catalogue = mConfig.optJSONArray("products");
        String ids = params == null || params.get("products") == null ? "" : params.get("products").toString();
        for (String id : ids.split("\\|")) {
            for (int i = 0; catalogue != null && i < catalogue.length(); i++) {
                JSONObject item = catalogue.optJSONObject(i);
                if (item != null && !id.isEmpty() && id.equals(item.optString("productId"))) {
                    found.put(item);
                }
            }
        }
        return found;
    }

    private JSONObject account(String function) {
        if (mUid == null) {
            mListener.onResult(function, -1, "not signed in", null);
            return null;
        }
        JSONObject info = new JSONObject();
        put(info, "uid", mUid);
        put(info, "guest", hasGuest(null));
        put(info, "bindType", mPrefs.getString(KEY_BIND, ""));
        put(info, "language", mLanguage);
        return info;
    }

    private void link(String function, String bindType) {
        if (mUid == null || bindType == null || bindType.isEmpty()) {
            mListener.onResult(function, -1, mUid == null ? "not signed in" : "nothing to link", null);
            return;
        }
        mPrefs.edit().putString(KEY_BIND, bindType).apply();
        JSONObject data = new JSONObject();
        put(data, "uid", mUid);
        put(data, "bindType", bindType);
        mListener.onResult(function, 1, "linked", data);
    }

    private void showPage(final String name) {
        final Activity activity = mActivity;
        if (activity == null) {
            Log.e(TAG, "no activity for page " + name);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(name)
                        .setMessage("account: " + (mUid == null ? "not signed in" : mUid))
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
