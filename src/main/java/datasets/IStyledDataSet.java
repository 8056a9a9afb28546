/*
 * Extends the base chart set with one integer fill style, shared by the highlight and line
 * interfaces.
 */
package datasets;

public interface IStyledDataSet extends IChartDataSet {
    int getFillStyle();
}
