package app.sticker.data;

import java.util.ArrayList;

/**
 * Same type argument as StickerTypeToken; either one describes ArrayList<StickerPack>.
 */
public final class StickerListTypeToken extends c.f.c.f0.a<ArrayList<StickerPack>> {}
