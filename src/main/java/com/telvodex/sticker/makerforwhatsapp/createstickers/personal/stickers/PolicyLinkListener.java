/*
 * Click listener that opens the privacy policy document in a viewing app, using the
 * PrivacyActivity passed as target to start the intent.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PolicyLinkListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View it) {
        // Kind 0 and kind 1 both open the same URL, and any other value reaches throw null, which
        // raises a NullPointerException.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            PrivacyActivity privacyActivity = (PrivacyActivity) this.target;
            try {
                privacyActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit")));
            } catch (Exception e) {
                // If the launch fails, for example because no app handles ACTION_VIEW for the URL,
                // the error is only printed and the click does nothing else.
                e.printStackTrace();
            }
        } else {
            PrivacyActivity privacyActivity2 = (PrivacyActivity) this.target;
            try {
                privacyActivity2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The target must be a PrivacyActivity, because onClick casts it without checking.
     */
    public PolicyLinkListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
