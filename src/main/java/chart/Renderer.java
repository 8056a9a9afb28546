package chart;

import android.graphics.Canvas;

import data.Entry;
import highlight.Highlight;

public interface Renderer {
    void refreshContent(Entry viewPortHandler, Highlight transformer);

    /**
     * Draws the content at position x, y on the given canvas.
     */
    void draw(Canvas c, float x, float y);
}
