/*
 * Lua userdata adapter around SImageUtil. It creates the Java object when Lua constructs one,
 * converts Lua arguments for saveImageToGallery, and ties equality and collection to the wrapped
 * instance.
 */
package com.talvetra.mls.fun.lt;

import com.talvetra.mls.annotation.CreatedByApt;
import com.talvetra.mls.utils.LVCallback;
import com.talvetra.mls.wrapper.Translator;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.utils.LuaApiUsed;

@LuaApiUsed
@CreatedByApt
public class SImageUtil_udwrapper extends LuaUserdata {
    /**
     * The one method name bridged to Lua, matching the saveImageToGallery overload below.
     */
    public static final String[] methods = {"saveImageToGallery"};

    public SImageUtil_udwrapper(Globals __lua, Object jud) {
        super(__lua, jud);
    }

    protected SImageUtil_udwrapper(long __lua, LuaValue[] init) {
        super(__lua, init);
        // Built after super so that the globals field is already set when SImageUtil captures it.
        this.javaUserdata = newUserdata(init);
    }

    protected Object newUserdata(LuaValue[] init) {
        return new SImageUtil(globals, init);
    }

    @Override
    public SImageUtil getJavaUserdata() {
        return (SImageUtil) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] saveImageToGallery(LuaValue[] __lvs) {
        // A missing or non-string argument becomes null, and endsWith then throws inside the
        // worker thread, where the error is caught and printed.
        String arg0 = __lvs.length > 0 && __lvs[0].isString() ? __lvs[0].toJavaString() : null;
        // Nil or a missing callback becomes null, and SImageUtil then skips every callback call.
        LVCallback arg1 = __lvs.length > 1 && !__lvs[1].isNil() ? Translator.translateLuaToJava(__lvs[1], LVCallback.class) : null;
        ((SImageUtil) javaUserdata).saveImageToGallery(arg0, arg1);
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
                // Two wrappers are equal only when they have the same class and their wrapped
                // objects are equal, or both wrapped objects are null.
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
        return this.equals(o);
    }

    @Override
    @LuaApiUsed
    protected void __onLuaGc() {
        if (javaUserdata != null) {
            SImageUtil jud = (SImageUtil) javaUserdata;
            // The field is cleared before the callee runs, so a second GC call does not reach the
            // wrapped object again.
            this.javaUserdata = null;
            jud.__onLuaGc();
        }
        this.javaUserdata = null;
        super.__onLuaGc();
    }
}
