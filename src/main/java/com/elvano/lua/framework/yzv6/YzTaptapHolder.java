/*
 * Lets a Lua script ask the host to open a form. The host registers one listener that every
 * instance shares. openForm hands that listener the Lua view's context, but only when the context
 * is an Activity.
 */
package com.elvano.lua.framework.yzv6;

import android.app.Activity;
import android.content.Context;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

@LuaClass
public class YzTaptapHolder {

    public static final String KEY = "YZV6TaptapHolder";
    /**
     * Static, so registering a new listener replaces the old one for all holders.
     */
    private static onTapFormListener listener;
    private Globals globals;

    public YzTaptapHolder(Globals globals, LuaValue[] luaValues) {
        this.globals = globals;
    }

    public static void setTapFormListener(onTapFormListener listener) {
        YzTaptapHolder.listener = listener;
    }

    protected Context getContext() {
        LuaViewManager manager = (LuaViewManager) globals.getJavaUserdata();
        if (manager != null) {
            return manager.context;
        }
        return null;
    }

    @LuaBridge
    public void openForm() {
        // Does nothing when no listener is registered or the context is not an Activity, for
        // example an application context. Lua gets no signal in either case.
        if (listener != null && getContext() instanceof Activity) {
            listener.openForm((Activity) getContext());
        }
    }

    /**
     * Drops the globals reference; getContext needs it.
     */
    public void __onLuaGc() {
        globals = null;
    }

    public interface onTapFormListener {
        void openForm(Activity context);
    }
}
