package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities;

import android.os.Bundle;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

import app.res.compat.CompatActivity;

/**
 * Help screen that only inflates its layout; it holds no state and sets no listeners.
 */
public final class HowToUse extends CompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }
}
