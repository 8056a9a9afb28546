// Stand-in for com.contrarywind.view.WheelView of the Android-PickerView wheel (not served by any
// registry). It shows five rows of its items (a list or an adapter) around the selected one, a
// label beside it when set; dragging moves the rows, and on release the wheel settles on the nearest
// row and reports it through the repository's app.wheel.handler.WheelMessageHandler. Settling is
// immediate, without an animation.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import app.wheel.handler.WheelMessageHandler;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WheelMessageHandler handler = new WheelMessageHandler(this);
    private final int itemHeight;
    private List<?> items = new ArrayList<>();
    private WheelAdapter<?> adapter;
    private int selected;
    private boolean cyclic;
    private float scrolled;
    private float lastY;
    private OnItemSelectedListener listener;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<?> newItems) {
        items = newItems != null ? newItems : new ArrayList<>();
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    /** Shows the adapter's rows. */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        setItems(rows);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** The unit drawn after the selected row. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        scrolled = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return items.isEmpty() ? 0 : selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Settles on the row nearest to where the wheel was moved. */
    public void smoothScroll(ACTION action) {
        // The action argument is ignored here, so clicks, flings and drags all settle on the
        // nearest row at once; the library's WheelView uses the action to decide how far to scroll
        // and then animates there.
        int n = items.size();
        if (n > 0) {
            int index = selected + Math.round(scrolled / itemHeight);
            selected = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        }
        scrolled = 0;
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(3000);
    }

    /** Reports the settled row to the listener. */
    public void onItemSelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only dragging moves this stub: it has no fling and no tap on a row to select it, both of
        // which the library's WheelView handles.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrolled += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DAGGLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        int shift = (int) Math.floor(scrolled / itemHeight);
        float rest = scrolled - shift * itemHeight;
        // Rows are drawn flat, at one size and in two colours, where the library's WheelView draws
        // them on a curved, rotated wheel.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = selected + shift + row;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + row * itemHeight - rest;
            boolean centre = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(centre ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (label != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, getWidth(), centerY - (paint.descent() + paint.ascent()) / 2f, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
