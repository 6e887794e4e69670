/*
 * After an interstitial is dismissed, starts loading the next ad into AdManager's shared slot. If
 * that slot was never set, the dismissal throws instead of loading.
 */
package app.sticker.data;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialDismissListener extends AbstractAdListener {

    @Override
    public void onInterstitialDismissed(Ad ad) {
        super.onInterstitialDismissed(ad);
        InterstitialAd interstitialAd = AdManager.interstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
            throw null;
        }
        interstitialAd.loadAd();
    }
}
