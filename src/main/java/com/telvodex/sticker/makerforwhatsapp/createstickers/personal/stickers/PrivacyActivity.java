/*
 * Shows the privacy-consent screen on the first launch and hands over to EntryActivity after that.
 * onCreate reads the isFirst flag from the MyPrefs preferences, and once that flag is false it
 * skips the screen at once. Otherwise it starts loading an interstitial ad, wires up the accept
 * button, and attaches a PolicyLinkListener to both the link view and the text view. Accepting
 * with the box ticked stores isFirst as false and moves on, first showing the interstitial if it
 * has finished loading.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import lib.ads.mobile.sdk.api.AdCallback;
import lib.ads.mobile.sdk.api.FullScreenAd;
import lib.ads.mobile.sdk.api.LoadRequest;
import lib.ads.mobile.sdk.internal.client.FullScreenAdCore;
import lib.common.util.log.Logger;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class PrivacyActivity extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    public FullScreenAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the consent screen.
        if (!sharedPreferences.getBoolean("isFirst", true)) {
            startActivity(new Intent(this, EntryActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_privacy);
        CheckBox checkBox = findViewById(R.id.checkbox);
        interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // The load starts here so the ad may be ready by the time the user accepts, and whether it
        // loaded is only checked on click.
        interstitialAd.loadAd(new LoadRequest(new LoadRequest.Builder(), null));
        View acceptButton = findViewById(R.id.button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (checkBox.isChecked()) {
                    // A null core ends in throw null, which raises a NullPointerException.
                    FullScreenAdCore adCore = PrivacyActivity.this.getInterstitialAd().core;
                    if (adCore == null) {
                        throw null;
                    }
                    boolean loaded = false;
                    try {
                        // With no remote client, loaded stays false. A RemoteException is logged
                        // and also leaves it false. In both cases the flow falls through to the
                        // direct hand-over below.
                        if (adCore.remote != null) {
                            loaded = adCore.remote.isLoaded();
                        }
                    } catch (RemoteException e) {
                        Logger.logError("#007 Could not call remote method.", e);
                    }
                    // Show the interstitial if it is ready and move on once it is closed
                    if (loaded) {
                        PrivacyActivity.this.getInterstitialAd().show();
                        // The preference write and the navigation wait for onAdClosed, so the user
                        // leaves only after dismissing the ad.
                        PrivacyActivity.this.getInterstitialAd().setAdCallback(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                PrivacyActivity.this.sharedPreferences.edit().putBoolean("isFirst", false).apply();
                                Intent iw = new Intent(PrivacyActivity.this, EntryActivity.class);
                                PrivacyActivity.this.startActivity(iw);
                                PrivacyActivity.this.finish();
                            }
                        });
                        return;
                    }
                    // apply writes to disk in the background but updates the in-memory value at
                    // once, so later reads in this process already see false.
                    PrivacyActivity.this.sharedPreferences.edit().putBoolean("isFirst", false).apply();
                    Intent iw = new Intent(PrivacyActivity.this, EntryActivity.class);
                    PrivacyActivity.this.startActivity(iw);
                    PrivacyActivity.this.finish();
                } else {
                    // Nothing is stored without the tick, so the consent screen shows again on the
                    // next launch.
                    Toast.makeText(PrivacyActivity.this.getApplicationContext(), "Please tick the box to accept privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View linkView = findViewById(R.id.link);
        linkView.setOnClickListener(new PolicyLinkListener(0, this));
        View privacyTextView = findViewById(R.id.privacyText);

        privacyTextView.setOnClickListener(new PolicyLinkListener(1, this));
    }

    public final FullScreenAd getInterstitialAd() {
        return interstitialAd;
    }

}
