/*
 * Gson type token for ArrayList<StickerPack>, the same type that StickerListTypeToken carries.
 */
package app.sticker.data;

import java.util.ArrayList;

public final class StickerTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<StickerPack>> {}
