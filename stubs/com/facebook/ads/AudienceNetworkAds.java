/* Stand-in for the ad SDK's start-up call: there is no ad network here, so there is nothing to set up. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
