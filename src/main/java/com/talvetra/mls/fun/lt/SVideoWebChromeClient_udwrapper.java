/*
 * Lua userdata adapter around SVideoWebChromeClient. It creates the Java object when Lua
 * constructs one, translates the four setWebView arguments from Lua values, and delegates equality
 * and collection to the wrapped instance.
 */
package com.talvetra.mls.fun.lt;

import com.talvetra.mls.annotation.CreatedByApt;
import com.talvetra.mls.fun.ud.view.UDView;
import com.talvetra.mls.fun.ud.view.UDViewGroup;
import com.talvetra.mls.fun.ud.view.UDWebView;
import com.talvetra.mls.utils.LVCallback;
import com.talvetra.mls.wrapper.Translator;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.utils.LuaApiUsed;

@LuaApiUsed
@CreatedByApt
public class SVideoWebChromeClient_udwrapper extends LuaUserdata {
    /**
     * The one name bridged to Lua, matching the setWebView overload below.
     */
    public static final String[] methods = {"setWebView"};

    public SVideoWebChromeClient_udwrapper(Globals __lua, Object jud) {
        super(__lua, jud);
    }

    protected SVideoWebChromeClient_udwrapper(long __lua, LuaValue[] init) {
        super(__lua, init);
        // Called after super so that the globals passed to the new object are already set.
        this.javaUserdata = newUserdata(init);
    }

    protected Object newUserdata(LuaValue[] init) {
        return new SVideoWebChromeClient(globals, init);
    }

    @Override
    public SVideoWebChromeClient getJavaUserdata() {
        return (SVideoWebChromeClient) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] setWebView(LuaValue[] __lvs) {
        // Each argument that is nil or past the end of the array becomes null. A null third
        // argument always throws in setWebView, and null first or second arguments throw once an
        // Activity is found.
        UDView arg0 = __lvs.length > 0 && !__lvs[0].isNil() ? Translator.translateLuaToJava(__lvs[0], UDView.class) : null;
        UDViewGroup arg1 = __lvs.length > 1 && !__lvs[1].isNil() ? Translator.translateLuaToJava(__lvs[1], UDViewGroup.class) : null;
        UDWebView arg2 = __lvs.length > 2 && !__lvs[2].isNil() ? Translator.translateLuaToJava(__lvs[2], UDWebView.class) : null;
        LVCallback arg3 = __lvs.length > 3 && !__lvs[3].isNil() ? Translator.translateLuaToJava(__lvs[3], LVCallback.class) : null;
        ((SVideoWebChromeClient) javaUserdata).setWebView(arg0, arg1, arg2, arg3);
        // Returns no values to Lua.
        return null;
    }

    @Override
    @LuaApiUsed
    public String toString() {
        return String.valueOf(javaUserdata);
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj != null) {
            if (obj == this) {
                eq = true;
            } else {
                // Exact class match is required, so subclasses never compare equal; the wrapped
                // objects are then compared with their own equals.
                if (obj.getClass() == this.getClass()) {
                    if (javaUserdata != null) {
                        eq = javaUserdata.equals(((LuaUserdata) obj).getJavaUserdata());
                    } else {
                        eq = ((LuaUserdata) obj).getJavaUserdata() == null;
                    }
                }
            }
        }
        return eq;
    }

    @Override
    @LuaApiUsed
    protected boolean __onLuaEq(Object o) {
        // Lua's == on two of these userdata uses the same rule as equals.
        return this.equals(o);
    }

    @Override
    @LuaApiUsed
    protected void __onLuaGc() {
        if (javaUserdata != null) {
            SVideoWebChromeClient jud = (SVideoWebChromeClient) javaUserdata;
            // Clearing the field first means the wrapped object's __onLuaGc runs at most once,
            // even if this hook is called again.
            this.javaUserdata = null;
            jud.__onLuaGc();
        }
        this.javaUserdata = null;
        super.__onLuaGc();
    }
}
