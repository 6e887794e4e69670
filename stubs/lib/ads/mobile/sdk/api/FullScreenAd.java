/*
 * Stand-in for the mobile ads library's full-screen ad: no ad network here, so loadAd() loads
 * nothing, core.remote stays null and the ad is never ready; show() does nothing.
 */
package lib.ads.mobile.sdk.api;

import android.content.Context;

import lib.ads.mobile.sdk.internal.client.FullScreenAdCore;

public class FullScreenAd {

    public FullScreenAdCore core;
    private String adUnitId;
    private AdCallback adCallback;

    public FullScreenAd(Context context) {
        core = new FullScreenAdCore();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(LoadRequest request) {
    }

    public void show() {
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }
}
