package com.lorsavio.lib.component.util;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable still image that the big-image pager shows: pinch, double-tap and pan over a
 * picture of any size.
 */
public class ZoomableImgSSIV extends SubsamplingScaleImageView {

    public ZoomableImgSSIV(Context context) {
        super(context);
    }
}
