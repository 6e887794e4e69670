/*
 * Declares an empty final class with no fields or methods.
 */
package app.sticker.data;

public final class StickerConstants {
}
