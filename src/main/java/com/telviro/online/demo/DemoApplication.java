package com.telviro.online.demo;

import android.app.Application;
import android.content.Context;

import com.mellerel.openapi.MelleRelHandler;

/**
 * The demo's Application: starts the SDK modules before any Activity exists.
 */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MelleRelHandler.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MelleRelHandler.getInstance().appOnCreate(this);
    }
}
