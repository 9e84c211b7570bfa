/*
 * Forwards demo calls to the MelleRel "platform" module by method name and builds the module's
 * section of demo buttons. The instance is created once, by the holder class, on the first
 * getInstance call. Most wrappers pass either null or a map that GameParamsHandler builds: role
 * data for enterGame, createRole and levelUp, and pay data for pay. showButton takes an Activity
 * and a GameUI and adds a title, buttons and one text field. Each button listener invokes a
 * platform method and then writes a status line to the GameUI tip area. The only state the
 * listeners share is productids, which both product info buttons read and may overwrite.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.framework.queue.QueueUtil;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreModuleManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper over the MelleRel "platform" module. Each method forwards one call by name, and
 * showButton adds the demo buttons for this module. It is a single instance reached through
 * getInstance.
 */
public class PlatformModule extends BaseModule {
    /**
     * Holds the default list, which ends with a trailing '|'. A non-blank entry in the product id
     * field replaces it for good. Clearing the field later does not restore the default, so later
     * presses keep sending the last entry.
     */
    String productids = "dailypack1|dailypack2|dailypack3|dailypack4|dailypack5|dailypack6|promotionpack1|promotionpack2|promotionpack3|promotionpack4|promotionpack5|promotionpack6|specialpack1|specialpack2|specialpack3|specialpack4|specialpack5|specialpack6|treasurempack1|treasurempack2|treasurempack3|treasurempack4|treasurempack5|treasurempack6|valuepack1|valuepack2|valuepack3|valuepack4|valuepack5|valuepack6|diamond100|diamond500|diamond1000|diamond2000|diamond5000|diamond10000|";

    /**
     * Private, so the only instance is the one InstanceImpl holds.
     */
    private PlatformModule() {

    }

    /**
     * The first call initialises InstanceImpl, and that builds the instance. Java runs class
     * initialisation once, even if the first calls come from several threads at the same time.
     */
    public static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    public void login() {
        MelleRel.invoke("platform", "login", null);
    }

    /**
     * invokeBool hands back the platform's answer at once, while invoke returns nothing to the
     * caller. The same pattern pairs each has/open method below, such as hasForum with openForum.
     */
    public boolean hasLogout() {
        return MelleRel.invokeBool("platform", "hasLogout", null);
    }

    public void logout() {
        MelleRel.invoke("platform", "logout", null);
    }

    public void openLoginPage() {
        MelleRel.invoke("platform", "openLoginPage", null);
    }

    /**
     * enterGame, createRole and levelUp differ only in the method name. Each sends whatever role
     * data GameParamsHandler holds when it is called.
     */
    public void enterGame() {
        Map<String, String> params = GameParamsHandler.getInstance().getRoleParams();
        MelleRel.invoke("platform", "enterGame", params);
    }

    public void createRole() {
        Map<String, String> params = GameParamsHandler.getInstance().getRoleParams();
        MelleRel.invoke("platform", "createRole", params);
    }

    public void levelUp() {
        Map<String, String> params = GameParamsHandler.getInstance().getRoleParams();
        MelleRel.invoke("platform", "levelUp", params);
    }

    public void openHomePage() {
        MelleRel.invoke("platform", "openHomePage", null);
    }

    /**
     * Both pay overloads call the same "pay" method. They differ only in how GameParamsHandler
     * builds the map: from the amount alone here, and from the amount and a product id in the
     * overload below.
     */
    public void pay(float amount) {
        Map<String, String> params = GameParamsHandler.getInstance().getPayParams(amount);
        MelleRel.invoke("platform", "pay", params);
    }

    public void pay(float amount, String productId) {
        Map<String, String> params = GameParamsHandler.getInstance().getPayParams(amount, productId);
        MelleRel.invoke("platform", "pay", params);
    }

    public void exit() {
        MelleRel.invoke("platform", "exit", null);
    }

    public boolean hasForum() {
        return MelleRel.invokeBool("platform", "hasForum", null);
    }

    public void openForum() {
        MelleRel.invoke("platform", "openForum", null);
    }

    public boolean hasCustomerService() {
        return MelleRel.invokeBool("platform", "hasCustomerService",
                null);
    }

    public void openCustomerService() {
        MelleRel.invoke("platform", "openCustomerService", null);
    }

    public boolean hasUserCenter() {
        return MelleRel.invokeBool("platform", "hasUserCenter", null);
    }

    public void openUserCenter() {
        MelleRel.invoke("platform", "openUserCenter", null);
    }

    /**
     * Always sends the fixed value "ja" under "languagePath". No argument can pick another
     * language.
     */
    public void changeLanguage() {
        Map<String, String> lang = new HashMap<>();
        lang.put("languagePath", "ja");
        MelleRel.invoke("platform", "setLanguagePath", lang);
    }

    /**
     * Adds widgets to gameUI in the order of the calls below, so the order of these calls sets the
     * order on screen. Each listener captures activity and gameUI, which is why both parameters
     * are final.
     */
    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {

        /****** Extension Entry Example : PlatformModule ******/

        Log.e("result", "gameUI");

        // allowE is set through the class name, so it is static. Once set here, it stays true for
        // every later user of LogUtils in the process.
        LogUtils.allowE = true;

        // Extension Title Example
        gameUI.addExtTitle(activity, "平台模块");

        // Extension Button Example : Add Custom Stat Example
        gameUI.addExtBtn(activity, "添加SuperSDK埋点", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Event entry example
                Map<String, String> params = new HashMap<>();
                // The report call needs an event_id. The desc is sent with it unchanged.
                params.put("event_id", "addNewPoint");
                params.put("desc", "addNewPoint desc");
                MelleRel.invoke("platform", "report", params);
                // After the SDK method is called, update the content of the public button area
                gameUI.setTipContent("新增sdk埋点调用成功");
            }
        });

        // Extension Button Example : Call Player's method
        gameUI.addExtBtn(activity, "调用实现层方法", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Event entry example
                Map<String, String> params = new HashMap<>();
                params.put("event_id", "addNewPoint");
                params.put("desc", "addNewPoint desc");
                // invokeString returns the platform's answer as text, which is appended to the
                // tip. If the result is null, string concatenation shows it as "null".
                String result = MelleRel.invokeString("platform", "otherTestPrint", params);
                // After the SDK method is called, update the content of the public button area
                gameUI.setTipContent("调用实现层方法成功: " + result);
            }
        });

        // Extension Button Example : "User Service"
        gameUI.addExtBtn(activity, "打开服务", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                MelleRel.invoke("platform", "openUserService", null);
                gameUI.setTipContent("打开服务");
            }
        });

        // Extension Button Example : "Privacy"
        gameUI.addExtBtn(activity, "打开隐私", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The privacy page is reached through the generic "otherFunction" method, with the
                // target named under "otherFuncName". Most other buttons call their platform
                // method by name directly.
                map.put("otherFuncName", "openPrivacy");
                MelleRel.invoke("platform", "otherFunction", map);
                gameUI.setTipContent("打开隐私");
            }
        });

        // Extension Button Example
        gameUI.addExtBtn(activity, "凯格隐私", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                MelleRel.invoke("platform", "KGOpenPrivacy", map);
                gameUI.setTipContent("凯格隐私");
            }
        });

        // Extension Button Example
        gameUI.addExtBtn(activity, "凯格用户协议", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                MelleRel.invoke("platform", "KGOpenUserService", map);
                gameUI.setTipContent("凯格用户协议");
            }
        });

        // Extension Button Example
        gameUI.addExtBtn(activity, "是否凯格", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The platform's yes/no answer picks which of the two tip texts is shown.
                Boolean isKG = MelleRel.invokeBool("platform", "isKG", map);
                if (isKG) {
                    gameUI.setTipContent("是凯格");
                } else {
                    gameUI.setTipContent("不是凯格");
                }
            }
        });

        // Extension Button Example : "Switch Account"
        gameUI.addExtBtn(activity, "切换账号", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Switching account goes through the platform's "showLoginMenu" method, sent with
                // an empty map.
                MelleRel.invoke("platform", "showLoginMenu", map);
                gameUI.setTipContent("切换账号");
            }
        });

        // Extension Button Example : "accountInfo"
        gameUI.addExtBtn(activity, "accountInfo", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the method name goes to the tip. Nothing the platform returns is read here,
                // as with accountInfoJson below.
                MelleRel.invoke("platform", "accountInfo", null);
                gameUI.setTipContent("accountInfo");
            }
        });

        // Extension Button Example : "accountInfoJson"
        gameUI.addExtBtn(activity, "accountInfoJson", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MelleRel.invoke("platform", "accountInfoJson", null);
                gameUI.setTipContent("accountInfoJson");
            }
        });

        gameUI.addExtBtn(activity, "showAccountLink(GTA)", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is typed Map<String, Object>, unlike the String maps elsewhere. The only
                // entry is bindType "GTA".
                Map<String, Object> params = new HashMap<>();
                params.put("bindType", "GTA");
                MelleRel.invoke("platform", "showAccountLink", params);
                gameUI.setTipContent("showAccountLink(GTA)");
            }
        });


        // Extension Button Example : "setLanguagePath"
        gameUI.addExtBtn(activity, "setLanguagePath(ja)", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /** 切换语言 **/
                changeLanguage();
                // changeLanguage sends the fixed "ja" path, so the tip always names that value.
                gameUI.setTipContent("setLanguagePath(ja)");
            }
        });

        // The field text is checked each time a product button is pressed.
        final EditText productId = gameUI.addExtEdit(activity, "输入商品id");

        // Extension Button Example : "getProductsInfo"
        gameUI.addExtBtn(activity, "getProductsInfo", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both product info buttons send the same '|'-joined list under the "products"
                // key.
                // Only text that is not blank after trimming replaces the default list. Otherwise
                // productids keeps its value.
                if (productId != null && !TextUtils.isEmpty(productId.getText().toString().trim())) {
                    // For example, " diamond100|diamond500 " is stored as "diamond100|diamond500".
                    // A field holding only spaces trims to empty and leaves the previous list in
                    // place.
                    productids = productId.getText().toString().trim();
                }
                Map<String, String> map = new HashMap<>();
                // 多个商品id用|符号隔开
                map.put("products", productids);
                MelleRel.invoke("platform", "getProductsInfo", map);

                gameUI.setTipContent("getProductsInfo");
            }
        });


        gameUI.addExtBtn(activity, "getProductsInfoJson", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same check and field are used as in getProductsInfo. An entry typed before
                // pressing either button carries over to the other.
                if (productId != null && !TextUtils.isEmpty(productId.getText().toString().trim())) {
                    productids = productId.getText().toString().trim();
                }
                Map<String, String> map = new HashMap<>();
                map.put("products", productids);
                MelleRel.invoke("platform", "getProductsInfoJson", map);

                gameUI.setTipContent("getProductsInfoJson");
            }
        });

        // Extension Button Example : 风控查询
        gameUI.addExtBtn(activity, "风控查询", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Risk info is requested with an empty map, so the platform receives no account or
                // role data from this button.
                MelleRel.invoke("platform", "getAccountRiskInfo", map);

                gameUI.setTipContent("风控查询");
            }
        });

        // Extension Button Example : 折扣支付原价6
        gameUI.addExtBtn(activity, "折扣支付原价6", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // This payment map is built by hand rather than through GameParamsHandler. It uses
                // price "6", productId "1" and fixed text fields.
                map.put("price", "6");
                map.put("productId", "1");
                map.put("productName", "mProductName");
                map.put("productDesc", "mProductDesc");
                map.put("pointRate", "100");
                map.put("pointName", "mPointName");
                map.put("orderTitle", "mOrderTitle");
                JSONObject jsonObject = new JSONObject();
                // org.json's put throws only for a null key or a non-finite number. With these
                // string literals the catch is not reached.
                try {
                    jsonObject.put("original_price", "6");
                    jsonObject.put("test", "6");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The extra data goes in as one JSON text under "payExtra", holding the keys
                // original_price and test, each with the value "6".
                map.put("payExtra", jsonObject.toString());
                // 调用支付
                MelleRel.invoke("platform", "pay", map);

                gameUI.setTipContent("折扣支付原价6");
            }
        });

        // Extension Button Example : 登录排队
        gameUI.addExtBtn(activity, "登录排队", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue view is built on the activity held by BCoreModuleManager, not on the
                // activity passed to showButton.
                Activity mContext = BCoreModuleManager.getInstance().getActivity();
                QueueUtil mQueueUtil = new QueueUtil(mContext);
                // Both flags are set to false before shows() is called.
                mQueueUtil.setCancelable(false);
                mQueueUtil.setCanceledOnTouchOutside(false);
                mQueueUtil.shows();
                gameUI.setTipContent("登录排队");
            }
        });

        // Extension Button Example : 谷歌OOAP展示页
        gameUI.addExtBtn(activity, "谷歌OOAP展示页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * This holder class is what makes creation lazy. It is loaded only when getInstance first
     * reads mInstance.
     */
    private static class InstanceImpl {private static final PlatformModule mInstance = new PlatformModule();}
}
