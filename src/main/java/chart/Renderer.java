/*
 * Declares a two-method contract: refresh content from an Entry and a Highlight, and draw on a
 * Canvas at given coordinates.
 */
package chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface Renderer {
    void refreshContent(Entry viewPortHandler, Highlight transformer);

    void draw(Canvas c, float x, float y);
}
