/*
 * Application class that turns on multidex when the base context is attached and starts the ad SDK
 * once the application is created.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public final class App extends MultiDexApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the application is fully set up first.
        AudienceNetworkAds.initialize(this);
    }
}
