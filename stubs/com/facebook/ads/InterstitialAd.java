/*
 * Stand-in for the ad SDK's full-screen ad: no ad network here, so loadAd() reports no fill and the
 * ad stays not loaded. A test can call simulateLoaded() to make it report a loaded ad; show() then
 * counts the showing and, as there is no screen to show, reports the ad dismissed at once.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private AbstractAdListener listener;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        if (listener != null) {
            listener.onError(this, AdError.noFill());
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded; a shown ad is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showCount++;
        if (listener != null) {
            // Dismissal is reported with no onInterstitialDisplayed or onLoggingImpression first,
            // unlike the SDK, which reports the ad as displayed before it closes.
            listener.onInterstitialDismissed(this);
        }
    }

    /** For tests: marks the ad loaded and tells the listener onAdLoaded(this). */
    public void simulateLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** For tests: how many times show() actually showed the ad. */
    public int getShowCount() {
        return showCount;
    }
}
