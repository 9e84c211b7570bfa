// Stand-in for the Lua UI engine's UDViewGroup: a view group given to Lua as userdata.
package com.talvetra.mls.fun.ud.view;

import android.view.ViewGroup;

import org.luaj.vm2.Globals;

public class UDViewGroup extends UDView {
    public UDViewGroup(Globals globals, ViewGroup view) {
        super(globals, view);
    }
}
