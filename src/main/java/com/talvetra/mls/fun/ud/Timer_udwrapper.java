/*
 * Exposes a Timer object to Lua scripts as luaj userdata, forwarding each Lua-callable method to
 * the wrapped Timer held in javaUserdata. The argument array from Lua is unpacked here, and no
 * method passes a value back except the two getters. repeatCount and interval act as getter and
 * setter. With no arguments they return the current value as a one-element array, and otherwise
 * they store the first argument and return null. Equality compares the wrapped Timers, and Lua
 * garbage collection detaches the Timer before running its own gc hook.
 */
package com.talvetra.mls.fun.ud;

import com.talvetra.mls.annotation.CreatedByApt;

import org.luaj.vm2.Globals;
import org.luaj.vm2.JavaUserdata;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.utils.LuaApiUsed;

@LuaApiUsed
@CreatedByApt
public class Timer_udwrapper extends JavaUserdata {

    public static final String[] methods = new String[]{"start", "pause", "resume", "resumeDelay", "stop", "repeatCount", "interval"};

    public Timer_udwrapper(Globals globals, Object obj) {
        super(globals, obj);
    }

    /**
     * The Timer is built from the Lua-supplied values only after the superclass constructor has
     * run, so that newUserdata can read the globals field.
     */
    protected Timer_udwrapper(long pointer, LuaValue[] values) {
        super(pointer, values);
        javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] values) {
        return new Timer(globals, values);
    }

    @Override
    public Timer getJavaUserdata() {
        return (Timer) javaUserdata;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] start(org.luaj.vm2.LuaValue[] values) {
        // A missing first argument gives a null callback. Any argument that is not a function
        // fails the cast with ClassCastException.
        final org.luaj.vm2.LuaFunction f = (org.luaj.vm2.LuaFunction) (values.length > 0 ? values[0] : null);

        getJavaUserdata().start(f);
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] pause(org.luaj.vm2.LuaValue[] values) {

        getJavaUserdata().pause();
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] resume(org.luaj.vm2.LuaValue[] values) {

        getJavaUserdata().resume();
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] resumeDelay(org.luaj.vm2.LuaValue[] values) {

        getJavaUserdata().resumeDelay();
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] stop(org.luaj.vm2.LuaValue[] values) {

        getJavaUserdata().stop();
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] repeatCount(org.luaj.vm2.LuaValue[] values) {
        if (null == values || values.length == 0) {
            return org.luaj.vm2.LuaValue.varargsOf(org.luaj.vm2.LuaNumber.valueOf(getJavaUserdata().repeatCount));
        }

        // Only the first argument is read, and any extra ones are ignored.
        getJavaUserdata().repeatCount = values[0].toInt();
        return null;
    }

    @LuaApiUsed
    public org.luaj.vm2.LuaValue[] interval(org.luaj.vm2.LuaValue[] values) {
        if (null == values || values.length == 0) {
            return org.luaj.vm2.LuaValue.varargsOf(org.luaj.vm2.LuaNumber.valueOf(getJavaUserdata().getInterval()));
        }

        // The Lua number is narrowed from double to float, so very fine values lose precision.
        getJavaUserdata().setInterval((float) values[0].toDouble());
        return null;
    }

    @Override
    @LuaApiUsed
    public String toString() {
        return String.valueOf(javaUserdata);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        // Requiring the exact same class means a subclass instance never compares equal.
        if (o.getClass() == getClass()) {
            Object other = ((LuaUserdata) o).getJavaUserdata();
            if (javaUserdata == null)
                return other == null;
            return javaUserdata.equals(other);
        }

        return false;
    }

    @Override
    @LuaApiUsed
    protected boolean __onLuaEq(Object o) {
        return equals(o);
    }

    @Override
    @LuaApiUsed
    protected void __onLuaGc() {
        if (getJavaUserdata() != null) {
            // The Timer is kept in a local so that its hook can still run after the field is
            // cleared.
            Timer ud = getJavaUserdata();
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }
}
