/*
 * Holds one shared set of demo role, server, product and session values and turns them into string
 * maps for the SDK's role-report and pay calls. getRoleParams sets the role id to a fixed value
 * and stamps the creation time each time it runs, so hasRole turns true only after that call. The
 * access token stored by the login callback drives isLogin. The order id, user id and voice fields
 * are written by GameReultHandler's callbacks and read back through plain getters.
 */
package com.telviro.online.demo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GameParamsHandler {

    private String mOrderId;
    private String mRoleId;
    private String mUserId;
    private String mAccessToken;
    private String mRoleName = "全服第一";             // 角色名称
    private int mRoleLevel = 1;                          // 角色等级
    private int mRoleVip = 1;                            // 角色VIP等级
    /**
     * Unix time in whole seconds, zero until getRoleParams first runs; for example a millisecond
     * clock of 1234567 gives 1234.
     */
    private long mRoleCreateTime;

    private String mServerId = "001";                     // 服务器id
    private String mServerName= "征战天下";           // 服务器名称

    private String mOpSid = "1";                      // 角色所属的运营子渠道

    private String mProductId = "productId";          // 支付商品id
    private String mProductName = "ProductName1";     // 支付商品名称
    private String mProductDesc = "ProductDesc1";     // 支付商品描述

    private int mPointRate = 10;                      // 支付汇率
    private String mPointName = "yuanbao";            // 虚拟币名称

    private String mOrderTitle = "OrderTitle1";       // 订单标题


    /**
     * The voice values start as empty strings rather than null, so their getters return "" until a
     * setter runs.
     */
    private String gmeTemp="";
    private String gmePath="";
    private String file_url="";
    private String gmeText="";

    /**
     * Private, so the only instance is the one built by InstanceImpl.
     */
    private GameParamsHandler() {

    }

    /**
     * Holder class: the JVM initializes it, and so builds the instance, on the first getInstance
     * call, and it does so only once, so every caller gets the same object.
     */
    private static class InstanceImpl {

        private static final GameParamsHandler mInstance = new GameParamsHandler();
    }

    public static final GameParamsHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Builds a new map on each call. Numbers become strings by concatenation with "", so level 1
     * becomes "1". The role id and create time are overwritten on every call, so the creation time
     * reported is that of the latest call.
     */
    public Map<String, String> getRoleParams() {

        mRoleId = "12345";
        mRoleCreateTime = System.currentTimeMillis() / 1000;

        Map<String, String> roleParams = new HashMap<String, String>();
        roleParams.put("role_id", mRoleId);
        roleParams.put("role_name", mRoleName);
        roleParams.put("level", "" + mRoleLevel);
        roleParams.put("vip_grade", "" + mRoleVip);
        roleParams.put("server_id", mServerId);
        roleParams.put("server_name", mServerName);
        roleParams.put("opSid", mOpSid);
        roleParams.put("roleCreateTime", "" + mRoleCreateTime);

        return roleParams;
    }

    /**
     * Keeps an existing id. Only when mRoleId is null or empty does it pick a random value in
     * 0..9999 and store it without padding, so 42 becomes "42".
     */
    private String setmRoleId(){
        if(TextUtils.isEmpty(mRoleId)){
            int num = new Random().nextInt(10000);
            mRoleId = String.valueOf(num);
        }
        return mRoleId;
    }

    /**
     * mRoleId is assigned only by getRoleParams or setmRoleId, so this stays
     * false until one of them has run.
     */
    public boolean hasRole(){
        return !TextUtils.isEmpty(mRoleId);
    }

    /**
     * True while a non-empty token is held; logout sets it back to null.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    /**
     * Uses the default product id field as the product.
     */
    public Map<String, String> getPayParams(float price) {
        return getPayParams(price, mProductId);
    }

    /**
     * price is written through float-to-string concatenation, so 6 becomes "6.0". Only price and
     * product id vary between calls; the other entries come from the fixed fields, and payExtra is
     * a constant.
     */
    public Map<String, String> getPayParams(float price, String productId) {
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("price", "" + price);
        payParams.put("productId", productId);
        payParams.put("productName", mProductName);
        payParams.put("productDesc", mProductDesc);
        payParams.put("pointRate", "" + mPointRate);
        payParams.put("pointName", mPointName);
        payParams.put("orderTitle", mOrderTitle);
        payParams.put("payExtra", "rcpay");
        return payParams;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Returns the same field as getOrderId.
     */
    public String getmOrderId() {
        return mOrderId;
    }
    public String getmAccessToken() {
        return mAccessToken;
    }
    public String getmRoleId() {
        return mRoleId;
    }
    public String getmRoleName() {
        return mRoleName;
    }
    public int getmRoleLevel() {
        return mRoleLevel;
    }
    public int getmRoleVip() {
        return mRoleVip;
    }
    public String getmServerId() {
        return mServerId;
    }

    /**
     * getRoleParams reads the server id when it is called, so set this before building role
     * params.
     */
    public void setmServerId(String serverId) {
        mServerId = serverId;
    }

    public String getmServerName() {
        return mServerName;
    }
    public long getmRoleCreateTime() {
        return mRoleCreateTime;
    }
    public String getmOpSid() {
        return mOpSid;
    }
    public String getmProductId() {
        return mProductId;
    }
    public String getmProductName() {
        return mProductName;
    }
    public String getmProductDesc() {
        return mProductDesc;
    }
    public int getmPointRate() {
        return mPointRate;
    }
    public String getmPointName() {
        return mPointName;
    }
    public String getmOrderTitle() {
        return mOrderTitle;
    }
    public String getmUserId() {
        return mUserId;
    }
    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }


    public String getGmeTemp() {
        return gmeTemp;
    }

    public void setGmeTemp(String gmeTemp) {
        this.gmeTemp = gmeTemp;
    }

    public String getGmePath() {
        return gmePath;
    }

    public void setGmePath(String gmePath) {
        this.gmePath = gmePath;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getGmeText() {
        return gmeText;
    }

    public void setGmeText(String gmeText) {
        this.gmeText = gmeText;
    }
}
