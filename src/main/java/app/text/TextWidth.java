package app.text;

/**
 * Print width of a character: full-width (CJK, full-width forms, Hangul ...) takes two cells.
 */
public abstract class TextWidth {

    public static boolean isFullWidth(char c) {
        if (c < 0x1100) {
            return false;
        }
        // Half-width katakana and Hangul and the half-width symbol forms stay narrow.
        return !(c >= 0xFF61 && c <= 0xFFDC) && !(c >= 0xFFE8 && c <= 0xFFEE);
    }
}
