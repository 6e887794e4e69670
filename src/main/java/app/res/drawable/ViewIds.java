package app.res.drawable;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

/**
 * View ids of activity_eraser, read from the app's R. They are not compile-time constants, so
 * callers compare them with if/else.
 */
public final class ViewIds {

    // Picture area, bottom tools and ad
    public static final int mainLayout = R.id.mainLayout;
    public static final int banner_container = R.id.banner_container;
    public static final int eraseButton = R.id.eraseButton;
    public static final int magicButton = R.id.magicButton;
    public static final int mirrorButton = R.id.mirrorButton;
    public static final int positionButton = R.id.positionButton;

    // Top bar
    public static final int backButton = R.id.backButton;
    public static final int undoButton = R.id.undoButton;
    public static final int redoButton = R.id.redoButton;
    public static final int colorButton = R.id.colorButton;
    public static final int nextButton = R.id.nextButton;

    // Eraser sub-panel
    public static final int eraser_layout = R.id.eraser_layout;
    public static final int erase_sub_button = R.id.erase_sub_button;
    public static final int unerase_sub_button = R.id.unerase_sub_button;
    public static final int brush_size_1_button = R.id.brush_size_1_button;
    public static final int brush_size_2_button = R.id.brush_size_2_button;
    public static final int brush_size_3_button = R.id.brush_size_3_button;
    public static final int brush_size_4_button = R.id.brush_size_4_button;

    // Magic wand sub-panel
    public static final int magicWand_layout = R.id.magicWand_layout;
    public static final int magic_remove_button = R.id.magic_remove_button;
    public static final int magic_restore_button = R.id.magic_restore_button;
    public static final int magic_seekbar = R.id.magic_seekbar;

    private ViewIds() {
    }
}
