// Stand-in for the Lua UI engine's UDView: a view given to Lua as userdata.
package com.talvetra.mls.fun.ud.view;

import android.view.View;

import org.luaj.vm2.Globals;
import org.luaj.vm2.JavaUserdata;

public class UDView extends JavaUserdata {
    public UDView(Globals globals, View view) {
        super(globals, view);
    }

    public View getView() {
        return (View) javaUserdata;
    }
}
