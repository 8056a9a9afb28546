// Stand-in for com.github.ihsg.patternlocker.PatternLockerView of PatternLocker (not served by any
// registry), built on the repository's ui.patternlock pieces: a 3x3 grid of cells; a finger drawn
// across them links the cells it passes, in order, and the listener hears the start, each change and
// the finished list of cell indexes (0-8, row by row). updateStatus shows the result, then the
// pattern clears.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ui.patternlock.HitCellDrawer;
import ui.patternlock.PatternCell;
import ui.patternlock.PatternDefaults;
import ui.patternlock.PatternListener;
import ui.patternlock.PatternLockerConfig;

public class PatternLockerView extends View {
    private final Paint paint = PatternDefaults.INSTANCE.createPaint();
    private final List<PatternCell> cells = new ArrayList<>();
    private final List<Integer> hitIndexes = new ArrayList<>();
    private PatternLockerConfig config = new PatternLockerConfig();
    private HitCellDrawer hitCellDrawer;
    private PatternListener listener;
    private boolean error;
    private float fingerX = -1;
    private float fingerY = -1;
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(PatternDefaults.INSTANCE.getStrokeWidth(getResources()) * 3);
    }

    public void setLockerConfig(PatternLockerConfig config) {
        this.config = config;
        invalidate();
    }

    /** Draws the cells that the finger has linked. */
    public void setHitCellView(HitCellDrawer drawer) {
        hitCellDrawer = drawer;
        invalidate();
    }

    public void setOnPatternChangedListener(PatternListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern as wrong (isError) or right for a moment, then clears it. */
    public void updateStatus(boolean isError) {
        // Every call clears the pattern 1000 ms later, and this stub has no setting to change or
        // stop that, unlike PatternLocker's own view, whose auto-clean switch and freeze time are
        // set through its attributes.
        error = isError;
        invalidate();
        removeCallbacks(clear);
        postDelayed(clear, 1000);
    }

    public void clearHitState() {
        hitIndexes.clear();
        for (PatternCell cell : cells) {
            cell.setHit(false);
        }
        error = false;
        fingerX = fingerY = -1;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cells.clear();
        float step = Math.min(w, h) / 3f;
        float left = (w - step * 3) / 2, top = (h - step * 3) / 2;
        for (int i = 0; i < 9; i++) {
            cells.add(new PatternCell(i, left + step * (i % 3 + 0.5f), top + step * (i / 3 + 0.5f), step / 4));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cells.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                hitIndexes.clear();
                for (PatternCell cell : cells) {
                    cell.setHit(false);
                }
                error = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                track(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event);
                return true;
            case MotionEvent.ACTION_UP:
                track(event);
                fingerX = fingerY = -1;
                invalidate();
                if (listener != null && !hitIndexes.isEmpty()) {
                    listener.onComplete(this, new ArrayList<>(hitIndexes));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        for (PatternCell cell : cells) {
            if (!cell.isHit() && cell.hitTest(fingerX, fingerY, false)) {
                cell.setHit(true);
                hitIndexes.add(cell.getIndex());
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitIndexes));
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = error ? config.errorColor : config.hitColor;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        PatternCell last = null;
        for (int index : hitIndexes) {
            PatternCell cell = cells.get(index);
            if (last != null) {
                canvas.drawLine(last.getX(), last.getY(), cell.getX(), cell.getY(), paint);
            }
            last = cell;
        }
        if (last != null && fingerX >= 0) {
            canvas.drawLine(last.getX(), last.getY(), fingerX, fingerY, paint);
        }
        for (PatternCell cell : cells) {
            if (cell.isHit() && hitCellDrawer != null) {
                hitCellDrawer.drawCell(canvas, cell, error);
            } else {
                paint.setColor(cell.isHit() ? lineColor : PatternDefaults.INSTANCE.getIndigoColor());
                paint.setStyle(cell.isHit() ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(cell.getX(), cell.getY(), cell.getRadius(), paint);
            }
        }
    }
}
