package app.decoder;

/**
 * The decoder that an ImageDecodeConfig hands its bitmaps to.
 */
public class BitmapDecoder {
}
