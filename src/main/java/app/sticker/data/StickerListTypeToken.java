/*
 * Gson type token that carries the generic type ArrayList<StickerPack> for deserialization.
 */
package app.sticker.data;

import java.util.ArrayList;

public final class StickerListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<StickerPack>> {}
