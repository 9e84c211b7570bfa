/*
 * Passes Lua login requests to a host-registered listener that all instances share, and reports
 * results back to Lua through an LVCallback. qqLogin passes the app id and the hosting
 * LuaViewActivity to the listener. When the listener reports back, the int result type becomes a
 * Lua boolean, sent together with the result string. wxLogin forwards to the listener, but its
 * callback always answers false with a fixed message, whatever the listener reports.
 */
package com.elvano.lua.framework.yzv6;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.activity.LuaViewActivity;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;
import com.talvetra.mls.utils.LVCallback;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

@LuaClass
public class YzThirdLoginHolder {

    public static final String KEY = "YZV6ThirdLoginHolder";
    /**
     * Static, so one listener serves every holder, and the last registration wins.
     */
    private static onThirdLoginListener listener;
    private Globals globals;

    public YzThirdLoginHolder(Globals globals, LuaValue[] luaValues) {
        this.globals = globals;
    }

    public static void setThirdLoginCallback(onThirdLoginListener listener) {
        YzThirdLoginHolder.listener = listener;
    }

    protected Context getContext() {
        LuaViewManager manager = (LuaViewManager) globals.getJavaUserdata();
        if (manager != null) {
            return manager.context;
        }
        return null;
    }

    @LuaBridge
    public void qqLogin(String appId, LVCallback callback) {
        // Without a listener, the Lua callback is never called.
        if (listener != null) {
            Context context = getContext();
            // The listener needs a LuaViewActivity. Any other context only logs an error, and Lua
            // never hears back.
            if (context instanceof LuaViewActivity) {
                listener.qqLogin(appId, (LuaViewActivity) context, new onThirdLoginCallback() {
                    @Override
                    public void onResult(int type, String result) {
                        // Only type 0 counts as success. For example, onResult(0, "abc") calls
                        // back (true, "abc"), and onResult(2, "err") calls back (false, "err").
                        if (type == 0) {
                            callback.call(LuaValue.True(), result);
                        } else {
                            callback.call(LuaValue.False(), result);
                        }
                    }
                });
            } else {
                Log.e("YZV6ThirdLoginHolder", "context not instanceof LuaViewActivity");
            }
        }
    }

    @LuaBridge
    public void wxLogin(LVCallback callback) {
        if (listener != null) {
            listener.wxLogin(new onThirdLoginCallback() {
                @Override
                public void onResult(int type, String result) {
                    // Ignores both type and result and always reports false with the same fixed
                    // message.
                    callback.call(LuaValue.False(), "别急，还在开发");
                }
            });
        }
    }

    /**
     * Drops the globals reference; qqLogin's getContext needs it.
     */
    public void __onLuaGc() {
        globals = null;
    }

    /**
     * The host implements this and reports each login outcome through the callback it receives.
     */
    public interface onThirdLoginListener {
        void qqLogin(String appId, Activity activity, onThirdLoginCallback callback);

        void wxLogin(onThirdLoginCallback callback);
    }

    /**
     * type 0 means success to qqLogin; any other value means failure.
     */
    public interface onThirdLoginCallback {
        void onResult(int type, String result);
    }
}
