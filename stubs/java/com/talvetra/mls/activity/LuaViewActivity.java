// Stand-in for the Lua UI engine's LuaViewActivity: opens the page in its intent (see MLSBundleUtils)
// and, since no Lua runs, shows the script's name and text, or that it was not found.
package com.talvetra.mls.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mls.MLSInstance;

import java.io.File;

public class LuaViewActivity extends Activity {
    private MLSInstance instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        instance = new MLSInstance(this, false, false);
        instance.setContainer(root);
        InitData data = MLSBundleUtils.parseFromBundle(getIntent().getExtras());
        TextView text = new TextView(this);
        if (data != null) {
            instance.setData(data);
        }
        text.setText(instance.isValid() ? new File(data.url).getName() + "\n" + instance.getScript()
                : "script not found: " + (data == null ? "" : data.url));
        root.addView(text);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance.onResume();
    }

    public MLSInstance getInstance() {
        return instance;
    }
}
