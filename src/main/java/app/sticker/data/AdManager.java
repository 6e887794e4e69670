/*
 * Wraps a static interstitial ad slot with helpers reached through the companion. One helper loads
 * the ad only when it is not yet loaded; the other shows it only when it is loaded. Both do
 * nothing while the slot is null, so they may be called before an ad is assigned.
 */
package app.sticker.data;

import com.facebook.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class AdManager {

    public static InterstitialAd interstitialAd;

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        /**
         * Throws instead of returning null when the slot is unset.
         */
        public final InterstitialAd getInterstitialAd() {
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd == null) {
                Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                throw null;
            }
            return interstitialAd;
        }

        public final void loadInterstitialAd() {
            if (interstitialAd != null && !getInterstitialAd().isAdLoaded()) {
                getInterstitialAd().loadAd();
            }
        }

        public final void showAd() {
            if (interstitialAd != null && getInterstitialAd().isAdLoaded()) {
                getInterstitialAd().show();
            }
        }
    }
}
