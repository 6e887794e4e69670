/*
 * Shows a native banner ad inside the activity's dialog once the ad SDK reports that an ad has
 * loaded. onAdLoaded goes ahead only if the loaded ad is the one stored in
 * activity.nativeBannerAd. It inflates the banner layout into the dialog's
 * native_banner_ad_container and writes the ad's text into it. It then registers the title and the
 * call-to-action button for clicks. It also stores nativeAdLayout and nativeBannerAdView back on
 * the activity, so the activity's dialog must already contain that container when the callback
 * arrives. The other callbacks do nothing.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity

class BannerAdListener(val activity: StickerPackListActivity) : NativeAdListener {
    override fun onAdLoaded(ad: Ad?) {
        // Only the banner ad the activity currently holds is shown
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return
        }
        // The !! cannot fail here because a null nativeBannerAd returned early above; the local
        // copy is used for every later call.
        val nativeBannerAd = activity.nativeBannerAd!!
        val dialog = activity.dialog
        // Unregister last ad
        nativeBannerAd.unregisterView()

        // Setup the Native Ad Template
        activity.nativeAdLayout = dialog.findViewById<View>(R.id.native_banner_ad_container) as NativeAdLayout
        val inflater = LayoutInflater.from(activity)
        // attachToRoot is false, so the container only supplies layout params, and the view is
        // attached by the explicit addView on the next line.
        activity.nativeBannerAdView = inflater.inflate(R.layout.native_banner_ad_layout, activity.nativeAdLayout, false) as LinearLayout
        activity.nativeAdLayout?.addView(activity.nativeBannerAdView)

        // Add the AdOptionsView
        val adChoicesContainer: RelativeLayout = activity.nativeBannerAdView.findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(activity, nativeBannerAd, activity.nativeAdLayout)
        // Clearing the container first leaves the options view as its only child, at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdTitle: TextView = activity.nativeBannerAdView.findViewById(R.id.native_ad_title)
        val nativeAdSocialContext: TextView = activity.nativeBannerAdView.findViewById(R.id.native_ad_social_context)
        val sponsoredLabel: TextView = activity.nativeBannerAdView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdIconView: AdIconView = activity.nativeBannerAdView.findViewById(R.id.native_icon_view)
        val nativeAdCallToAction: Button = activity.nativeBannerAdView.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBannerAd.advertiserName
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        // Only the title and the call-to-action button go into the clickable list; the social
        // context and sponsored label are not clickable.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                activity.nativeBannerAdView,
                nativeAdIconView,
                clickableViews)
    }

    /**
     * Click, media, error and impression events are ignored, so a failed load adds no banner view
     * to the dialog.
     */
    override fun onAdClicked(ad: Ad?) {
    }

    override fun onMediaDownloaded(ad: Ad?) {
    }

    override fun onError(ad: Ad?, error: AdError?) {
    }

    override fun onLoggingImpression(ad: Ad?) {
    }
}
