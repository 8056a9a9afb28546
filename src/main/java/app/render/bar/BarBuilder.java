/*
 * Converts a bar data set into rectangles stored as four floats each (left, top, right, bottom) in
 * the inherited vertex array. draw writes one rectangle per plain bar or one per stack segment and
 * scales the value axis by scaleY. When it finishes it rewinds the write position, so the caller
 * must read the array before the next draw overwrites it.
 */
package app.render.bar;

import datasets.IHighlightDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarBuilder extends VertexBuffer {
    public int order;
    //堆叠效果
    public boolean stacked = false;
    //条形样式
    public int style = 0;
    //对称绘制
    public boolean reversed = false;
    //条形宽度
    public float barWidth = 1f;

    public BarBuilder(int size, int order, boolean stacked) {
        super(size);
        this.order = order;
        this.stacked = stacked;
    }

    /**
     * 保存数据到顶点缓冲中
     *
     * @param left   左坐标
     * @param top    上坐标
     * @param right  右坐标
     * @param bottom 下坐标
     */
    public void addQuad(float left, float top, float right, float bottom) {
        vertices[writePosition++] = left;
        vertices[writePosition++] = top;
        vertices[writePosition++] = right;
        vertices[writePosition++] = bottom;
    }

    public void draw(IHighlightDataSet dataSet) {
        // The number of entries visited is the entry count times scaleX. For example, 10 entries
        // with scaleX 0.5 visit only the first 5. The array needs four floats per visited bar or
        // stack segment.
        final float dataCount = dataSet.getEntryCount() * scaleX;
        float halfWidth = barWidth / 2f;
        for (int i = 0; i < dataCount; i++) {//单纯的对某一个图标所有条目进行绘制
            BarEntry e = (BarEntry) dataSet.getEntryAt(i);
            if (e == null) continue;
            float x = e.getX();//每组条目的名称x坐标
            float value = e.getY();//每组条目的名称y坐标值
            float[] vals = e.getYVals();//堆积的值
            if (stacked && vals != null) {//堆叠状态下绘制
                float posY = 0f;
                // Positive segments stack up from zero, and negative ones start at minus the
                // negative sum. For example, values {3, -2, 4} give segments 0..3, -2..0 and 3..7.
                float negY = -e.getNegativeSum();
                for (int k = 0; k < vals.length; k++) {
                    float val = vals[k];//依次绘制 堆叠中的每个值
                    final float top, bottom;
                    if (val == 0f && (negY == 0f || posY == 0f)) {//最底部堆叠值为0的特殊处理
                        bottom = top = val;
                    } else if (val >= 0f) {
                        top = posY;
                        bottom = posY + val;
                        posY = top + val;
                    } else {
                        top = negY;
                        bottom = negY + Math.abs(val);
                        negY += Math.abs(val);
                    }
                    float left = x - halfWidth;
                    float right = x + halfWidth;
                    float start, end;
                    // reversed only swaps which edge goes first: normally start holds the larger
                    // bound, and when reversed it holds the smaller one.
                    if (reversed) {
                        start = top <= bottom ? top : bottom;
                        end = top >= bottom ? top : bottom;
                    } else {
                        start = top >= bottom ? top : bottom;
                        end = top <= bottom ? top : bottom;
                    }
                    addQuad(left, start * scaleY, right, end * scaleY);
                }
            } else { //非堆叠状态
                final float left = x - halfWidth;
                final float right = x + halfWidth;
                float top, bottom;
                if (reversed) {
                    top = value <= 0 ? value : 0f;
                    bottom = value >= 0 ? value : 0f;
                } else {
                    top = value >= 0 ? value : 0f;
                    bottom = value <= 0 ? value : 0f;
                }
                //上边为正时缩放上边, 否则缩放下边
                if (top > 0f) {
                    top *= scaleY;
                } else {
                    bottom *= scaleY;
                }
                // Only the non-zero edge is scaled. Value 4 with scaleY 2 gives top 8 and bottom
                // 0, while value -4 gives top 0 and bottom -8.
                addQuad(left, top, right, bottom);
            }
        }
        rewind();//绘制完成后，将缓冲区位置复位
    }


    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}
