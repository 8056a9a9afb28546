/*
 * Does the same entry walk as BarBuilder.draw, but writes bars that lie along the x axis. The
 * value range goes into the first and third slots, and the entry position plus or minus half the
 * width goes into the second and fourth. There is no special case for zero-valued stack segments,
 * so a 0 segment sits at the running sum like a positive one.
 */
package app.render.bar;

import datasets.IHighlightDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarBuilder extends BarBuilder {

    public HorizontalBarBuilder(int size, int order, boolean stacked) {
        super(size, order, stacked);
    }

    @Override
    public void draw(IHighlightDataSet dataSet) {
        final float dataCount = dataSet.getEntryCount() * scaleX;
        float halfWidth = barWidth / 2f;
        for (int i = 0; i < dataCount; i++) {//单纯的对某一个图标所有条目进行绘制
            BarEntry e = (BarEntry) dataSet.getEntryAt(i);
            if (e == null) continue;
            float x = e.getX();
            float value = e.getY();
            float[] vals = e.getYVals();//堆积的值
            if (stacked && vals != null) {//堆叠状态下绘制
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (int k = 0; k < vals.length; k++) {
                    float val = vals[k];//依次绘制 堆叠中的每个值
                    final float top, bottom;
                    if (val >= 0f) {
                        top = posY;
                        bottom = posY + val;
                        posY = top + val;
                    } else {
                        top = negY;
                        bottom = negY + Math.abs(val);
                        negY += Math.abs(val);
                    }
                    float right = x + halfWidth;
                    float left = x - halfWidth;
                    float startY, endY;
                    // When not reversed, startY is the smaller bound, which is the opposite of
                    // BarBuilder's stacked ordering.
                    if (reversed) {
                        startY = top >= bottom ? top : bottom;
                        endY = top <= bottom ? top : bottom;
                    } else {
                        startY = top <= bottom ? top : bottom;
                        endY = top >= bottom ? top : bottom;
                    }
                    addQuad(startY * scaleY, right, endY * scaleY, left);
                }
            } else { //非堆叠状态
                final float right = x + halfWidth;
                final float left = x - halfWidth;
                float startY, endY;
                if (reversed) {
                    startY = value <= 0 ? value : 0f;
                    endY = value >= 0 ? value : 0f;
                } else {
                    startY = value >= 0 ? value : 0f;
                    endY = value <= 0 ? value : 0f;
                }
                //startY为正时缩放startY, 否则缩放endY
                if (startY > 0f) {
                    startY *= scaleY;
                } else {
                    endY *= scaleY;
                }
                // Plain bars pass endY first, while stack segments pass startY first. Value 5, not
                // reversed, with scaleY 2 gives startY 10 and endY 0, written as (0, right, 10,
                // left).
                addQuad(endY, right, startY, left);
            }
        }
        rewind();//绘制完成后，将缓冲区位置复位
    }
}
