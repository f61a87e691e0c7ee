package com.wh.taeranmofashaodds.app;

import android.app.Application;

import com.yanzhenjie.nohttp.NoHttp;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // NoHttp must be initialized here, before any request is created.
        NoHttp.initialize(this);
    }

}
