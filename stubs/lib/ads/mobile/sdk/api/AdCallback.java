/* Stand-in for the mobile ads library's full-screen ad callbacks; only onAdClosed() is used. */
package lib.ads.mobile.sdk.api;

public abstract class AdCallback {

    public void onAdClosed() {
    }
}
