// Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart (not served by any
// registry): the points of one line, drawn straight from point to point, the area below filled
// when asked.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    /** How the line joins its points; this stand-in draws them straight. */
    public enum Mode {
        LINEAR
    }

    private boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
