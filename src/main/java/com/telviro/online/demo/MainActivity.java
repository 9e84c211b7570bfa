/*
 * Drives the demo by screens. onCreate starts the SDK through CommonInterface with a
 * GameReultHandler listener that posts to mHandler, and handleMessage either swaps the screen or
 * updates the current one. Button callbacks on each screen become PlatformModule calls or a token
 * verify, and their outcomes come back as further messages. GameParamsHandler holds the login,
 * role, server and order state that the branches read. Apart from back press, each lifecycle,
 * activity-result, permission, state, intent and configuration callback is passed on to
 * CommonInterface after super.
 */
package com.telviro.online.demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.telviro.online.demo.gamecall.BaseModule;
import com.telviro.online.demo.gamecall.CommonInterface;
import com.telviro.online.demo.gamecall.PlatformModule;
import com.telviro.online.demo.internal.layout.CreateUI;
import com.telviro.online.demo.internal.layout.GameUI;
import com.telviro.online.demo.internal.layout.InitUI;
import com.telviro.online.demo.internal.layout.LoginUI;
import com.telviro.online.demo.internal.layout.UInterface;
import com.telviro.online.demo.internal.utils.DialogUtil;
import com.telviro.online.demo.internal.utils.ListUtil;
import com.telviro.online.demo.internal.utils.ServerUtil;
import com.telviro.online.demo.internal.utils.ToastUtils;
import com.mellerel.framework.data.PlatformConfig;
import com.elvano.su.platform.utils.PluginDomain;

import java.util.Arrays;
import java.util.List;

/**
 * The demo's only Activity: InitUI while the SDK starts, then LoginUI, CreateUI and GameUI as
 * GameReultHandler's messages arrive.
 */
public class MainActivity extends Activity {

    /** The change button's names for PluginDomain's domain types. */
    private static final String[] DOMAIN_NAMES = {"main", "backup"};

    /**
     * The screen set most recently by show. Messages 4 and 5 write into it, so they land on
     * whichever screen is current.
     */
    private UInterface mCurrentUI;
    /**
     * Set only by showLoginUI. showAccount writes through it, so it must be built before a message
     * 5 arrives while the login screen is current.
     */
    private LoginUI mLoginUI;
    /**
     * Null from the moment the login screen is shown until showGameUI runs, which tells message 6
     * whether a game screen exists.
     */
    private GameUI mGameUI;

    /** The messages GameReultHandler sends: 1 login screen, 2 verified, 4 tip, 5 label, 6 order id. */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code, including 3, matches no case and is ignored.
            switch (msg.what) {
                case 1:
                    showLoginUI();
                    break;
                case 2:
                    // A verified account with a role enters the game at once; without a role, the
                    // create screen comes first.
                    if (GameParamsHandler.getInstance().hasRole()) {
                        PlatformModule.getInstance().enterGame();
                        showGameUI();
                    } else {
                        showCreateUI();
                    }
                    break;
                case 4:
                    // Until the first message 1 arrives, mCurrentUI is the InitUI set in onCreate,
                    // so early tips appear there.
                    mCurrentUI.setTipContent((String) msg.obj);
                    break;
                case 5:
                    mCurrentUI.setExt((String) msg.obj);
                    // A label change on the login screen also redraws the account line, so it
                    // matches the current login state.
                    if (mCurrentUI == mLoginUI) {
                        showAccount();
                    }
                    break;
                case 6:
                    // An order id that arrives when no game screen exists is dropped.
                    if (mGameUI != null) {
                        mGameUI.setExt((String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitUI is set before init, so mCurrentUI already exists for any message the SDK sends
        // during start.
        show(new InitUI(this));
        // The listener gets mHandler, which is bound to the main looper, so every SDK result
        // reaches handleMessage on the main thread.
        CommonInterface.getInstance().init(this, GameReultHandler.getInstance().getMelleRelListener(this, mHandler));
    }

    private void show(View ui) {
        // Every screen passed here has to implement UInterface, or the cast throws
        // ClassCastException.
        mCurrentUI = (UInterface) ui;
        setContentView(ui);
    }

    private void showAccount() {
        GameParamsHandler game = GameParamsHandler.getInstance();
        // Shows the user id only when logged in, and a fixed placeholder otherwise.
        mLoginUI.setUid(this, true, game.isLogin() ? game.getmUserId() : "无");
    }

    private void showLoginUI() {
        // Clearing the game screen here means a message 6 after logout does not write into a
        // screen that is no longer shown.
        mGameUI = null;
        mLoginUI = new LoginUI(this, new LoginUI.LoginUICallBack() {
            @Override
            public void onResult(int code, String serverid) {
                onLoginResult(code, serverid);
            }
        });
        // The same button logs in or out, so its label follows the current login state.
        mLoginUI.setExt(GameParamsHandler.getInstance().isLogin() ? "logout" : "Login");
        // getDomainType is used as an index into DOMAIN_NAMES, so it has to be 0 or 1.
        mLoginUI.setDomain(DOMAIN_NAMES[PluginDomain.getDomainType()]);
        show(mLoginUI);
        showAccount();
    }

    private void onLoginResult(int code, String serverid) {
        GameParamsHandler game = GameParamsHandler.getInstance();
        if (code == LoginUI.LOGIN_ACCOUNT) {
            // A press while logged in logs out; otherwise it starts a login.
            if (game.isLogin()) {
                PlatformModule.getInstance().logout();
            } else {
                PlatformModule.getInstance().login();
            }
        } else if (code == LoginUI.ENTER_GAME) {
            // Entering needs a login first; without one, only a tip is shown and nothing is sent.
            if (!game.isLogin()) {
                mLoginUI.setTipContent("please login first");
                return;
            }
            game.setmServerId(serverid);
            // The server id is stored before the verify, and the verify result comes back as
            // message 2.
            GameReultHandler.getInstance().tokenVerify(game.getmAccessToken());
        } else if (code == LoginUI.CHANGE_DOMAIN) {
            ListUtil.show(this, "change domain", getDomains(), new ListUtil.onItemsListener() {
                @Override
                public void onClick(String text) {
                    // The list order is the domain type: main first, then backup.
                    int type = getDomains().indexOf(text);
                    // The row index is passed as the domain type, then mapped back to the button's
                    // name.
                    PluginDomain.changeDomain(type);
                    mLoginUI.setDomain(DOMAIN_NAMES[type]);
                }
            });
        }
    }

    private List<String> getDomains() {
        PlatformConfig config = PlatformConfig.getInstance();
        // Missing domains come back as empty strings, so the list always has two rows in
        // main-then-backup order.
        return Arrays.asList(config.getData("main_domain", ""), config.getData("backup_domain", ""));
    }

    private void showCreateUI() {
        show(new CreateUI(this, new CreateUI.CreateUICallBack() {
            @Override
            public void onResult(String roleName) {
                // The role is reported and the game screen shown at once, without waiting for any
                // reply.
                PlatformModule.getInstance().createRole();
                showGameUI();
            }
        }));
    }

    private void showGameUI() {
        mGameUI = new GameUI(this, new GameUI.GameUICallBack() {
            @Override
            public void onResult(int code, float price) {
                onGameResult(code, price);
            }

            @Override
            public void onResult(float price, String productId) {
                PlatformModule.getInstance().pay(price, productId);
            }
        });
        // The module buttons are added to the game screen before it becomes the content view.
        BaseModule.initModulesButton(this, mGameUI);
        show(mGameUI);
    }

    private void onGameResult(int code, float price) {
        final PlatformModule platform = PlatformModule.getInstance();
        // Read once for both order actions; it stays null until an order id has been stored.
        String orderId = GameParamsHandler.getInstance().getOrderId();
        switch (code) {
            case GameUI.PAY:
                // This path passes only the price. The other callback passes a product id as well.
                platform.pay(price);
                break;
            case GameUI.LOGOUT:
                // Logout happens only after the player confirms; cancelling does nothing.
                DialogUtil.show(this, "logout", "logout of this account?", new DialogUtil.onDefineListener() {
                    @Override
                    public void onClick() {
                        platform.logout();
                    }
                }, new DialogUtil.onCancelListener());
                break;
            case GameUI.FORUM:
                // The forum and the user center open only when the channel provides them;
                // otherwise a tip explains why nothing opened.
                if (platform.hasForum()) {
                    platform.openForum();
                } else {
                    mGameUI.setTipContent("this channel has no forum");
                }
                break;
            case GameUI.USER:
                if (platform.hasUserCenter()) {
                    platform.openUserCenter();
                } else {
                    mGameUI.setTipContent("this channel has no user center");
                }
                break;
            case GameUI.SERVER:
                ServerUtil.show(this, new ServerUtil.onServerListener() {
                    @Override
                    public void onResult(String serverId) {
                        // A new server id is stored and then reported again through enterGame.
                        GameParamsHandler.getInstance().setmServerId(serverId);
                        platform.enterGame();
                        mGameUI.setTipContent("server: " + serverId);
                    }
                });
                break;
            case GameUI.CHECK_ORDER:
                // With no order yet, the dialog shows a placeholder line instead of an id.
                DialogUtil.show(this, "orderId", orderId == null ? "no order yet" : orderId, new DialogUtil.onDefineListener());
                break;
            case GameUI.COPY_ORDER:
                if (orderId == null) {
                    ToastUtils.show(this, "no order yet");
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is labelled "orderId" and holds the id as plain text.
                    clipboard.setPrimaryClip(ClipData.newPlainText("orderId", orderId));
                    ToastUtils.show(this, "copied: " + orderId);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here; exit handles it.
        PlatformModule.getInstance().exit();
    }

    @Override
    protected void onStart() {
        // Like each override below, this calls super first and then passes the same call to
        // CommonInterface.
        super.onStart();
        CommonInterface.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonInterface.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonInterface.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonInterface.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonInterface.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonInterface.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes go on unchanged, so modules that started activities get
        // their results back.
        CommonInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the modules with the same arrays the system delivered.
        CommonInterface.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Modules can add their own entries to the same Bundle that the activity saves.
        CommonInterface.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonInterface.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonInterface.getInstance().onConfigurationChanged(newConfig);
    }
}
