/*
 * Adds highlight styling to a styled set: width, colour, alpha, an on/off flag, labels, an index
 * and a style code.
 */
package datasets;

public interface IHighlightDataSet extends IStyledDataSet {
    float getHighlightWidth();

    int getHighlightColor();

    int getHighlightAlpha();

    boolean isHighlightEnabled();

    String[] getHighlightLabels();

    int getHighlightIndex();

    int getHighlightStyle();
}
