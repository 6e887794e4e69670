/*
 * Shows a full native ad in EntryActivity's own layout once the ad SDK reports that an ad has
 * loaded. onAdLoaded goes ahead only when the loaded ad is the one held in activity.nativeAd. It
 * inflates native_ad_layout into native_ad_container and fills in the title, body, social context,
 * sponsored label and call-to-action button. It then registers the view with a media view, an icon
 * view, and the title and button as clickable views. The activity's layout must include both
 * containers by the time the callback fires. The other callbacks do nothing.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity

class EntryAdListener(val activity: EntryActivity) : NativeAdListener {
    /**
     * Media download, click, error and impression events are ignored here.
     */
    override fun onMediaDownloaded(ad: Ad?) {

    }

    override fun onAdClicked(ad: Ad?) {
    }

    override fun onAdLoaded(nativeAdBase: Ad?) {
        // Only the ad the activity currently holds is shown
        if (activity.nativeAd == null || activity.nativeAd != nativeAdBase) {
            return
        }
        // Safe from null because of the early return above; the local copy is used for all further
        // ad calls.
        val nativeAd = activity.nativeAd!!
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        activity.nativeAdLayout = activity.findViewById<View>(R.id.native_ad_container) as NativeAdLayout
        val inflater = LayoutInflater.from(activity)
        // Inflate the Ad view.
        activity.adView = inflater.inflate(R.layout.native_ad_layout, activity.nativeAdLayout, false) as LinearLayout
        // The inflated view is created with attachToRoot false and joins the container only here.
        activity.nativeAdLayout.addView(activity.adView)

        // Add the AdOptionsView
        val adChoicesContainer = activity.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(activity, nativeAd, activity.nativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: AdIconView = activity.adView.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = activity.adView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = activity.adView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = activity.adView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = activity.adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = activity.adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = activity.adView.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        // Only the title and the button are made clickable; the body, media and labels are left
        // out.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                activity.adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    /**
     * Load errors are ignored, so the container stays empty when no ad arrives.
     */
    override fun onError(ad: Ad?, error: AdError?) {
    }

    override fun onLoggingImpression(ad: Ad?) {
    }

}
