package app.sticker.data;

import com.facebook.ads.InterstitialAd;

import k.j.b.b;

public final class AdManager {

    public static InterstitialAd interstitialAd;

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion(k.j.b.a marker) {}

        public final InterstitialAd getInterstitialAd() {
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd == null) {
                b.g("interstitialAd");
                throw null;
            }
            return interstitialAd;
        }

        public final void showAd() {
            // Checking null first matters because getInterstitialAd ends in throw null when unset.
            // An ad that is not yet loaded is skipped silently.
            if (interstitialAd != null && getInterstitialAd().isAdLoaded()) {
                getInterstitialAd().show();
            }
        }
    }
}
