package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import app.boot.BaseApplication;
import app.boot.Installer;

public final class App extends BaseApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Installer.install(this);
    }

    @Override
    public void onCreate() {
        // Android runs Application.onCreate before any activity, so Audience Network is set up
        // before any banner is created.
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
