package app.sticker.data;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<StickerPack> readable at runtime through the generic superclass.
 */
public final class StickerTypeToken extends c.f.c.f0.a<ArrayList<StickerPack>> {}
