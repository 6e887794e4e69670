/* Stand-in for the ad SDK's native banner ad (icon, no media view); see NativeAdBase for the behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        register(view, iconView, clickableViews);
    }
}
