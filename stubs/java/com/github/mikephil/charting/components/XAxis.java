// Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (not served by any
// registry): the horizontal axis, on the repository's copy of the axis base (chart.AxisBase).
package com.github.mikephil.charting.components;

import chart.AxisBase;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
