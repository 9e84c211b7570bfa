/*
 * Routes each SDK callback by module and function name to a handler that parses the JSON result
 * and checks its code, with 1 meaning success. Each handler then logs, stores values in
 * GameParamsHandler, or posts a message to the UI Handler. getMelleRelListener must run first,
 * because it stores the Activity and Handler that sendMsg, tokenVerify and exit use. Login stores
 * the ticket and the decoded user id, and logout clears the token. The pay order id and the voice
 * results are stored for later reads.
 */
package com.telviro.online.demo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.telviro.online.demo.internal.utils.LoadingUtil;
import com.mellerel.openapi.OnMelleRelListener;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton that receives every MelleRel callback and forwards results to the UI Handler. It uses
 * these message codes: 1 init done or logged out, 2 server verify passed, 4 text to show, 5 new
 * login/logout button label, 6 pay order id.
 */
public class GameReultHandler {

    private static final String TAG = GameReultHandler.class.getSimpleName();

    /**
     * Set only by getMelleRelListener. sendMsg and exit use these fields without a null check, so
     * they must be set before any callback arrives.
     */
    private Activity mActivity;
    private Handler mHandler;

    private GameReultHandler() {

    }

    private static class InstanceImpl {

        private static final GameReultHandler mInstance = new GameReultHandler();
    }

    public static GameReultHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Stores the Activity and Handler on the shared instance and returns its single listener.
     * Every call returns the same listener object, and the Activity and Handler from the latest
     * call replace earlier ones.
     */
    public OnMelleRelListener getMelleRelListener(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        return InstanceImpl.mInstance.mMelleRelListener;
    }

    private OnMelleRelListener mMelleRelListener = new OnMelleRelListener() {
        @Override
        public void onMelleRel(String moduleName, String funcName, String result) {

            // Builds a three-line text of module, function and result and posts it with code 4
            // before any branch runs, so the UI sees every callback, including those handled
            // below.
            String msg = "moduleName：" + moduleName + "\n"
                    + "funcName：" + funcName + "\n"
                    + "result：" + result;

            // 4：提示信息
            sendMsg(4, msg);
            BCoreLog.e(msg);

            // Branches are tried in order and only the first match runs. Each comparison puts the
            // constant first, so a null module or function name falls through to the final else
            // without throwing.
            if("platform".equals(moduleName) && "init".equals(funcName) ) {

                init(result);

            } else if("platform".equals(moduleName) && "login".equals(funcName)){

                login(result);

            } else if("platform".equals(moduleName) && "logout".equals(funcName)){

                logout(result);

            } else if("platform".equals(moduleName) && "pay".equals(funcName)){

                pay(result);

            } else if("platform".equals(moduleName) && "payOrderId".equals(funcName)){

                payOrderId(result);

            } else if("platform".equals(moduleName) && "exit".equals(funcName)){

                exit(result);

            } else if("platform".equals(moduleName) && "otherFunction".equals(funcName)){

                otherFunction(result);
            } else if("platform".equals(moduleName) && "get_currency_type".equals(funcName)){

                // This result is only logged; nothing is stored or posted.
                BCoreLog.i("单独调用了get_currency_type方法");
                BCoreLog.i("result = " + result);
            } else if("platform".equals(moduleName) && "getProductsInfo".equals(funcName)){

                BCoreLog.i("单独调用了getProductsInfo方法");
                BCoreLog.i("result = " + result);

                getProductsInfo(result);

            } else if("platform".equals(moduleName) && "getProductsInfoJson".equals(funcName)){

                BCoreLog.i("单独调用了getProductsInfoJson方法");
                BCoreLog.i("result = " + result);

                getProductsInfoJson(result);

            }
            else if("platform".equals(moduleName) && ("showAccountLink".equals(funcName) || "guestUpgrade".equals(funcName))) {

                // Results for both the account-link and guest-upgrade names are only logged here.
                BCoreLog.i("单独调用了showAccountLink方法");
                BCoreLog.i("result = " + result);

            } else if("platform".equals(moduleName) && "guestUpgrade".equals(funcName)) {

                BCoreLog.i("单独调用了showAccountLink方法成功了");
                BCoreLog.i("result = " + result);

            } else if("tools".equals(moduleName) && "alert".equals(funcName)){

                // Dialog results go to alert, which logs anything other than yes or cancel.
                alert(result);

            } else if("tools".equals(moduleName) && "getClientIPInfo".equals(funcName)){

                getClientIPInfo(result);

            } else if("tools".equals(moduleName) && "getClientIPInfoJson".equals(funcName)){

                getClientIPInfoJson(result);

            } else if("xsdk".equals(moduleName) && "queryServers".equals(funcName)){

                // Server and role query results are logged as they arrive, with no parsing.
                queryServices(result);

            } else if("xsdk".equals(moduleName) && "queryRoles".equals(funcName)){

                queryRoles(result);

            } else if("stats".equals(moduleName) && "httpDNSParse".equals(funcName)){

                // The DNS parse result is only logged.
                BCoreLog.d("httpDNSParse====", result);

            } else if("platform".equals(moduleName) && "otherFunction".equals(funcName)) {

                otherFunction(result);

            }else if("social".equals(moduleName)){

                // Every social result is logged first. Cafe names go to statsResult, GME names go
                // to a voice handler, and any other social name stops after this log.
                Log.d("TAG","社区回调结果为："+result);

                if ("CafeRecordManager".equals(funcName))
                {
                    Log.d(TAG,"社区视频录制回调");
                    statsResult(result,funcName);
                }
                else if ("CafeWidgetScreenshot".equals(funcName))
                {
                    //   【功能描述】返回社区的下发监听的截屏事件
                    Log.d(TAG,"截屏回调");
                    statsResult(result,funcName);
                }
                else if ("CafeAppScheme".equals(funcName))
                {
                    //   【功能描述】返回社区的设置App Scheme回调
                    Log.d(TAG,"社区设置App Scheme回调");
                    statsResult(result,funcName);
                }
                else if ("CafeStartHome".equals(funcName))
                {
                    //   【功能描述】返回社区的启动PLUG(游戏社区页)回调
                    Log.d(TAG,"社区启动PLUG(游戏社区页)回调");
                    statsResult(result,funcName);
                }
                else if ("CafeStopHome".equals(funcName))
                {
                    //   【功能描述】返回社区的退出PLUG(游戏社区页)回调
                    Log.d(TAG,"社区退出PLUG(游戏社区页)回调");
                    statsResult(result,funcName);
                }
                else if ("CafeRegister".equals(funcName))
                {
                    //   【功能描述】返回社区的注册PLUG(游戏社区页)回调
                    Log.d(TAG,"社区注册PLUG(游戏社区页)回调");
                    statsResult(result,funcName);
                }
                else if ("CafePostedArticle".equals(funcName))
                {
                    //   【功能描述】返回社区的发帖监听回调
                    Log.d(TAG,"社区发帖监回调");
                    statsResult(result,funcName);
                }
                else if ("CafePostedComment".equals(funcName))
                {
                    //   【功能描述】返回社区的发表评论回调
                    Log.d(TAG,"社区发表评论回调");
                    statsResult(result,funcName);
                }
                else if ("CafeVoted".equals(funcName))
                {
                    //   【功能描述】返回社区的投票结束回调
                    Log.d(TAG,"社区投票结束回调");
                    statsResult(result,funcName);
                }


                /**
                 * GME模块
                 */

                    // 语音停止录音回调
                else if ("GMEStopRecording".equals(funcName))
                {
                    Log.d(TAG,"gme停止录音");
                    // Each voice handler stores only the latest value. The path and text fields in
                    // GameParamsHandler are overwritten by every successful result.
                    GMEStopRecording(result);
                }
                // 语音上传回调
                else if ("GMEUploadRecordedFile".equals(funcName))
                {
                    Log.d(TAG,"gme上传");
                    GMEStopAndUpload(result);
                }
                // 语音下载回调
                else if ("GMEDownloadRecordedFile".equals(funcName))
                {
                    Log.d(TAG,"gme下载");
                    GMEDownloadRecordedFile(result);
                }
                // 语音转文本回调
                else if ("GMESpeechToText".equals(funcName))
                {
                    Log.d(TAG,"语音转文本");
                    GMESpeechToText(result);
                }
                // 文本翻译回调
                else if ("GMEToLanText".equals(funcName))
                {
                    Log.d(TAG,"文本转文本");
                    GMEToLanText(result);
                }

            }else{

                // 其他模块方法的监听结果
                BCoreLog.d("其他模块方法的监听结果");
            }
        }
    };

    /**
     * A code other than 1 logs msg and stops. On success, data is read as a string and parsed with
     * org.json's JSONArray. Each element is turned back into text and parsed again by JsonUtils so
     * its fields can be read. A malformed array raises JSONException, which is caught and its
     * stack trace printed.
     */
    public void getProductsInfo(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 != code) {
            String msg = json.getString("msg");
            BCoreLog.e("result 调用失败了： " + msg);
        } else {
            // code == 1 成功了

            String data = json.getString("data");
            JSONArray jsonOrg = null;
            try {
                jsonOrg = new JSONArray(data);
                BCoreLog.d("jsonOrg = "+jsonOrg.toString());
                BCoreLog.d("jsonOrg size = "+jsonOrg.length());
                // Reads price, currency code, title and description from each product object; the
                // per-product output is the debug log line.
                for (int i = 0; i < jsonOrg.length(); i++) {
                    JSONObject myjObject = JsonUtils.parseObject(jsonOrg.get(i).toString());
                    BCoreLog.d("productidjson = "+myjObject.toString());

                    String price = myjObject.getString("price");
                    String price_currency_code = myjObject.getString("price_currency_code");
                    String title = myjObject.getString("title");
                    String description = myjObject.getString("description");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same as getProductsInfo, but takes data directly as an array from the parsed
     * object, so there is no second parse and no JSONException path.
     */
    public void getProductsInfoJson(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (1 != code) {
            String msg = json.getString("msg");
            BCoreLog.e("result 调用失败了： " + msg);
        } else {
            // code == 1 成功了
            com.elvano.android.framework.json.JSONArray infos = json.getJSONArray("data");
            BCoreLog.d("infos = "+infos.toString());
            BCoreLog.d("infos size = "+infos.size());
            for (int i = 0; i < infos.size(); i++) {
                JSONObject myjObject = infos.getJSONObject(i);
                BCoreLog.d("productidjson = "+myjObject.toString());

                String price = myjObject.getString("price");
                String price_currency_code = myjObject.getString("price_currency_code");
                String title = myjObject.getString("title");
                String description = myjObject.getString("description");
            }
        }
    }

    /**
     * 【功能描述】返回社区统计接口回调
     */
    private void statsResult(String result, String funcName) {
        // Only code 1 counts as success. Either way the outcome is only logged, and nothing
        // reaches the UI Handler.
        int code = JsonUtils.parseObject(result).getIntValue("code");
        if (1 == code)
        {
            Log.d(TAG,"社区"+funcName+"成功:"+result);
        }
        else
        {
            Log.d(TAG,"社区"+funcName+"失败"+result);
        }
    }

    /**
     * On success, data holds otherFuncName and a parameters string. For GuestLogin, parameters is
     * parsed, its osdk_ticket is base64-decoded into JSON, and osdk_user_id is read, following the
     * same steps as login. Here the uid is only logged, not stored in GameParamsHandler.
     */
    private void otherFunction(String result) {

        JSONObject json = JsonUtils.parseObject(result);

        int code = json.getIntValue("code");

        if(1 != code) {

            String msg = json.getString("msg");
            Log.e("result","调用失败:"+msg);

        }else {

            JSONObject data = json.getJSONObject("data");
            String funcName = data.getString("otherFuncName");
            String parametersData = data.getString("parameters");

            if ("GuestLogin".equals(funcName)) {

                Log.e("function","调用了:"+funcName);

                JSONObject parameters = JsonUtils.parseObject(parametersData);
                String ticket = parameters.getString("osdk_ticket");
                String token = EncryptUtils.deBase64fromString(ticket);
                JSONObject tokenJson = JsonUtils.parseObject(token);
                String uid = tokenJson.getString("osdk_user_id");

                Log.e("uid","uid："+uid);

            } else {
                Log.e("function","调用了:"+funcName);
            }
        }
    }

    /**
     * msg and data are read before the code check so both log lines can use them; data stays a
     * plain string.
     */
    private void getClientIPInfo(String result) {

        BCoreLog.d("getClientIPInfo result = " + result);

        JSONObject json = JsonUtils.parseObject(result);

        int code = json.getIntValue("code");
        String msg = json.getString("msg");
        String data = json.getString("data");

        if(1 == code) {
            BCoreLog.e("getClientIPInfo success，msg=" + msg + ", " + data);
        } else {
            BCoreLog.e("getClientIPInfo failed，msg=" + msg);
        }
    }

    /**
     * Here data is an object. It holds status and msg, plus a nested data object with continent,
     * country and ip. On the success path that nested object is read with no null check, so it
     * must be present.
     */
    private void getClientIPInfoJson(String result) {
        BCoreLog.d("getClientIPInfoJson result = " + result);

        JSONObject json = JsonUtils.parseObject(result);

        int code = json.getIntValue("code");
        String msg = json.getString("msg");
        JSONObject data = json.getJSONObject("data");

        if(1 == code) {
            BCoreLog.e("getClientIPInfoJson success，msg = " + msg + ", data = " + data);
            BCoreLog.e("status = " + data.getString("status") + ", data = " +  data.getJSONObject("data") + ", msg = " + data.getString("msg"));
            BCoreLog.e("continent = " + data.getJSONObject("data").getString("continent") + ", country = " + data.getJSONObject("data").getString("country") + ", ip = " + data.getJSONObject("data").getString("ip"));
        } else {
            BCoreLog.e("getClientIPInfo failed，msg=" + msg);
        }
    }

    /**
     * On success, data holds the user's choice. "yes" and "cancel" take no action, and any other
     * value is logged.
     */
    private void alert(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if(1 != code) {
            String msg = json.getString("msg");
            BCoreLog.e("alert failed: " + code + ", " + msg);
        } else {
            String data = json.getString("data");
            if ("yes".equals(data)) {
            } else if ("cancel".equals(data)) {
            } else {
                BCoreLog.e("result: " + data);
            }
        }
    }

    /**
     * Code 1 posts an empty message with code 1. Any other code posts code 4 with a restart prompt
     * that ends with the code and msg; for example, code 0 with msg "timeout" ends the prompt with
     * "0, timeout".
     */
    private void init(String result) {

        JSONObject json = JsonUtils.parseObject(result);

        int code = json.getIntValue("code");

        if(code == 1) {

            // 1：初始化成功
            sendMsg(1);
            BCoreLog.e("init success");

        } else {

            String msg = json.getString("msg");
            msg = "Failed to initialize, please restart the game\n"+code+ ", " + msg;
            sendMsg(4, msg);
            BCoreLog.e(msg);
        }

    }

    /**
     * A failed login only logs, leaving the token and button label unchanged. On success, code 5
     * with "logout" is posted first and the raw osdk_ticket is stored as the access token, so
     * isLogin becomes true. The ticket is then base64-decoded into JSON and its osdk_user_id is
     * stored as the user id.
     */
    private void login(String result) {

        JSONObject json = JsonUtils.parseObject(result);

        int code = json.getIntValue("code");

        if(1 != code) {

            String msg = json.getString("msg");
            BCoreLog.e("login failed: \ncode="+code+"\nmsg="+msg);

        } else{

            // 5：切换登录/登出按钮文字
            sendMsg(5,"logout");

            JSONObject data = json.getJSONObject("data");
            BCoreLog.e("login success\ncode="+code+"\nmsg="+json);

            String token = data.getString("osdk_ticket");
            GameParamsHandler.getInstance().setAccessToken(token);

            String decodedToken = EncryptUtils.deBase64fromString(token);
            JSONObject tokenJson = JsonUtils.parseObject(decodedToken);

            String userid = tokenJson.getString("osdk_user_id");
            GameParamsHandler.getInstance().setmUserId(userid);
            BCoreLog.e("userid="+userid);
        }
    }

    /**
     * POSTs the token to a configured verify URL and shows a loading dialog until the response
     * arrives. The sp_url_type config defaults to "1", and only the value "0" adds is_qa=0 to the
     * request.
     */
    public void tokenVerify(String token) {
        Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("token", token);

        String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", "1");

        if ("0".equals(urlType)) {
            loginParam.put("is_qa", "0");
        }
        LoadingUtil.show(mActivity, "loading。。。");

        // The verify_url config value overrides the built-in sandbox address used as the default.
        String verifyUrl = ConfigHandler.getInstance().getConfigInfo("verify_url", "https://sandbox.game-demo.example/gameSimulate/verifyTicket");
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, verifyUrl, loginParam, new BCoreHttp.BCoreHttpListener() {

            @Override
            public void onResult(String jsonStr) {
                // Dismisses the loading dialog before parsing, so it closes whatever the response
                // holds.
                LoadingUtil.dissmiss();
                BCoreLog.e("verify result=" + jsonStr);

                // status starts at -1, so a missing status key or an exception during parsing
                // counts as failure. Only status 0 posts code 2; any other value posts code 4 with
                // a failure notice.
                int status = -1;
                try {
                    JSONObject object = JsonUtils.parseObject(jsonStr);
                    if (object.containsKey("status")) {
                        status = object.getIntValue("status");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status != 0) {
                    sendMsg(4, "MelleRel login successfully, but the game server verify failed");
                } else {
                    // 2：服务端校验通过
                    sendMsg(2);
                }
            }
        });
    }


    /**
     * A failure logs and returns early, so the token and button label stay as they were.
     */
    public void logout(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if(1 != code) {
            String msg = json.getString("msg");
            BCoreLog.e("logout failed:\ncode="+code+"\nmsg="+msg);
            return;
        }

        // Clearing the token makes isLogin false before the UI messages go out.
        GameParamsHandler.getInstance().setAccessToken(null);

        BCoreLog.e("logout success");

        // Code 5 with "login" relabels the button. The empty code 1 that follows is the same
        // message a successful init sends.
        sendMsg(5,"login");
        sendMsg(1);
    }

    public void exit(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {

            // On code 1, closes the Activity stored by getMelleRelListener; other codes only log.
            mActivity.finish();

        } else {

            String msg = json.getString("msg");
            BCoreLog.e("exit failed: " + code + ", " + msg);
        }
    }

    /**
     * Only logs the outcome. The order id arrives separately through payOrderId.
     */
    public void pay(String result) {

        BCoreLog.e("pay finish");

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if(1 == code) {

            BCoreLog.e("pay success");

        } else {
            String msg = json.getString("msg");
            BCoreLog.e("pay failed: " + code + ", " + msg);
        }
    }

    /**
     * Has no code check: data is taken as the order id directly. It is posted with code 6 and
     * saved, so getOrderId returns it afterwards.
     */
    private void payOrderId(String result) {
        JSONObject json = JsonUtils.parseObject(result);
        String orderId = json.getString("data");
        BCoreLog.e("payOrderId success: " + orderId);

        // 6：支付订单号
        sendMsg(6, orderId);

        GameParamsHandler.getInstance().setOrderId( orderId );
        BCoreLog.e("getOrderId success： " + orderId);
    }

    private void queryServices(String result) {
        BCoreLog.e(result);
    }

    private void queryRoles(String result) {
        BCoreLog.e(result);
    }

    /**
     * obtainMessage puts the string into Message.obj, and the Handler delivers it on its own
     * Looper thread.
     */
    private void sendMsg(int what, String obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /**
     * Sends a message that carries only the what code, with no object.
     */
    private void sendMsg(int what) {
        mHandler.sendEmptyMessage(what);
    }



    /**
     * On code 1, stores data.path as the recorded file path. Any other code is ignored with no
     * log.
     */
    private void GMEStopRecording(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {
            JSONObject data = json.getJSONObject("data");
            String path = data.getString("path");
            GameParamsHandler.getInstance().setGmePath(path);
        }

    }

    /**
     * A successful upload stores both the local path and the file_url returned for the uploaded
     * file.
     */
    private void GMEStopAndUpload(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {
            JSONObject data = json.getJSONObject("data");
            String path = data.getString("path");
            String file_url = data.getString("file_url");
            GameParamsHandler.getInstance().setGmePath(path);
            GameParamsHandler.getInstance().setFile_url(file_url);
        }
    }

    /**
     * The downloaded path overwrites the same gmePath field used by recording and upload, so the
     * field holds whichever result came last.
     */
    private void GMEDownloadRecordedFile(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {
            JSONObject data = json.getJSONObject("data");
            String path = data.getString("path");
            GameParamsHandler.getInstance().setGmePath(path);
        }
    }

    /**
     * Speech-to-text and translation both write gmeText, so it holds the text of the most recent
     * successful result.
     */
    private void GMESpeechToText(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {
            JSONObject data = json.getJSONObject("data");
            String text = data.getString("text");
            GameParamsHandler.getInstance().setGmeText(text);
        }

    }

    private void GMEToLanText(String result) {

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");

        if(1 ==  code) {
            JSONObject data = json.getJSONObject("data");
            String text = data.getString("text");
            GameParamsHandler.getInstance().setGmeText(text);
        }
    }

}
