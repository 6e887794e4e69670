package app.res.drawable;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

/**
 * Layout ids read from the app's R. R ids are not compile-time constants, so callers compare them
 * with if/else.
 */
public final class Layouts {

    public static final int activity_eraser = R.layout.activity_eraser;

    private Layouts() {
    }
}
