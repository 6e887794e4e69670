/*
 * Holds one mutable, process-wide int counter that starts at zero.
 */
package app.sticker;

public final class Settings {

    public static int counter = 0;
}
