/*
 * Adds only the code constructor; with no (Context, AttributeSet) constructor it cannot be
 * inflated from a layout.
 */
package com.lorsavio.lib.component.util;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * 图片浏览页中可缩放的大图
 */
public class ZoomableImgSSIV extends SubsamplingScaleImageView {
    public ZoomableImgSSIV(Context context) {
        super(context);
    }
}
