/* Stand-in for the ad SDK's native ad (with a media view); see NativeAdBase for the behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    private MediaView registeredMediaView;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
            List<View> clickableViews) {
        register(view, iconView, clickableViews);
        registeredMediaView = mediaView;
    }

    @Override
    public void unregisterView() {
        super.unregisterView();
        registeredMediaView = null;
    }
}
