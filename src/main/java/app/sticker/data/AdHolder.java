/*
 * Keeps one static interstitial ad slot, null until assigned, alongside an empty companion object.
 */
package app.sticker.data;

import com.facebook.ads.InterstitialAd;

public final class AdHolder {

    public static InterstitialAd interstitialAd;
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}
    }
}
