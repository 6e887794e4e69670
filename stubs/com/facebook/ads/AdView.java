/* Stand-in for the ad SDK's banner view: no ad network here, so loadAd() never fills it and the view stays empty. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

    /**
     * Ignores placementId and adSize, unlike the SDK view.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No network, no fill: the banner stays empty. */
    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
