/*
 * Activity that only inflates the activity_how_to_use layout, holding no state and handling no
 * input in code.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities;

import android.os.Bundle;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

import androidx.appcompat.app.AppCompatActivity;

public final class HowToUse extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }
}
