/*
 * Stand-in for the ad SDK's shared native ad part: no ad network here, so loadAd() reports no fill
 * and the ad stays not loaded. A test can call simulateLoaded(...) to hand it texts and make it
 * report a loaded ad. Registered views are only kept (clicks on the clickable ones report onAdClicked).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;
    private boolean loaded;
    private String advertiserName;
    private String adBodyText;
    private String adSocialContext;
    private String adCallToAction;
    private String sponsoredTranslation;
    private View registeredView;
    private AdIconView registeredIconView;
    private final List<View> registeredClickableViews = new ArrayList<>();

    /**
     * Context and placementId are ignored.
     */
    protected NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        if (listener != null) {
            listener.onError(this, AdError.noFill());
        }
    }

    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** For tests: marks the ad loaded with these texts and tells the listener onAdLoaded(this). */
    public void simulateLoaded(String advertiserName, String adBodyText, String adSocialContext,
            String adCallToAction, String sponsoredTranslation) {
        this.advertiserName = advertiserName;
        this.adBodyText = adBodyText;
        this.adSocialContext = adSocialContext;
        this.adCallToAction = adCallToAction;
        this.sponsoredTranslation = sponsoredTranslation;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public String getSponsoredTranslation() {
        return sponsoredTranslation;
    }

    public boolean hasCallToAction() {
        return adCallToAction != null && !adCallToAction.isEmpty();
    }

    protected void register(View view, AdIconView iconView, List<View> clickableViews) {
        unregisterView();
        registeredView = view;
        registeredIconView = iconView;
        if (clickableViews != null) {
            registeredClickableViews.addAll(clickableViews);
        }
        for (View v : registeredClickableViews) {
            // Any click listener already set on these views is replaced. onLoggingImpression and
            // onMediaDownloaded are never called, unlike the SDK, which reports impressions and
            // media downloads.
            v.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View v : registeredClickableViews) {
            v.setOnClickListener(null);
        }
        registeredClickableViews.clear();
        registeredView = null;
        registeredIconView = null;
    }
}
