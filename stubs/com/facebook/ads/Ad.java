/* Stand-in for the ad SDK's common ad type: InterstitialAd, NativeAd and NativeBannerAd are all Ads. */
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK interface, which has loadAd and destroy.
 */
public interface Ad {
}
