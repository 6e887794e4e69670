/*
 * Bottom sheet that invites the user to recommend the app, showing a short styled message and a
 * button that sends a plain-text store link to WhatsApp. The context captured in onAttach is
 * reused by the click handler to build the link from the app's package name and to start the
 * share. If WhatsApp cannot take the intent, the ActivityNotFoundException is caught and the tap
 * does nothing.
 */
package app.sticker.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

import kotlin.jvm.internal.Intrinsics;

public final class SharePromptDialog extends BottomSheetDialogFragment {

    /**
     * Set in onAttach; the click handler throws if it is still null.
     */
    public Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // getTheme passes the fragment's configured theme to the sheet.
        return new BottomSheetDialog(context, getTheme());
    }

    @Override
    public void onAttach(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "layoutInflater");
            throw null;
        }

        // Inflated without attaching to the parent, because the fragment machinery attaches the
        // returned view itself.
        View v = layoutInflater.inflate(R.layout.bottom_sheet_layout, viewGroup, false);

        Button btn = v.findViewById(R.id.btn_bottem_sheet);
        TextView tv = v.findViewById(R.id.tv_text);

        if (tv == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Html.fromHtml renders the font tag, so the quoted app name appears in the given colour.
        tv.setText(Html.fromHtml(
                        "Tell Your Friend About <font color=#ff4b4b>'Private Stickers'</font> App."));

        if (btn == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // setPackage sends the share straight to WhatsApp instead of showing a
                        // chooser; when WhatsApp is not installed, startActivity throws
                        // ActivityNotFoundException.
                        intent.setPackage("com.whatsapp");
                        // The message ends with the store query parameter, and the app's package
                        // name is appended right after it below.
                        StringBuilder stringBuilder = new StringBuilder("In order to use my sticker pack, you need to install this app : https://play.google.com/store/apps/details?id=");
                        {
                            Context context = SharePromptDialog.this.context;
                            if (context == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.append(context.getPackageName()).toString());
                        }
                        try {
                            Context context = SharePromptDialog.this.context;
                            if (context != null) {
                                context.startActivity(intent);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } catch (ActivityNotFoundException ignored) {}
                    }
                });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
