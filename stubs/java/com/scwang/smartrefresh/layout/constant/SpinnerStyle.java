// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle of SmartRefreshLayout 1.x (not
// served by any registry): how a header or footer shows while it is pulled out.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves in with the content. */
    Translate,
    /** Grows with the pulled distance. */
    Scale
}
