/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent is the entry point: it passes multi-pointer events to a ScaleGestureDetector and
 * then every event to handleTouch. handleTouch follows one active pointer, its last position and a
 * VelocityTracker across a down, move, up sequence. A drag starts once movement from the last
 * recorded point reaches the system touch slop, and a fling is reported on lift when the tracked
 * velocity reaches the system minimum fling velocity. The tracker is obtained on ACTION_DOWN and
 * recycled on ACTION_UP or ACTION_CANCEL.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * The handler for all gesture related tasks like performing scaling or
 * recognizing fling events.
 */
public class TouchGestureHandler {
    /**
     * Holds INVALID_POINTER_ID between gestures and after an UP or CANCEL.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of activePointerId in the latest event, reset at the end of handleTouch; getActiveX
     * and getActiveY read at this index.
     */
    public int activePointerIndex = 0;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Reference point for drag deltas: set on down and then moved only while dragging, so before
     * the slop is crossed the distance is measured from the down point.
     */
    public float lastX;
    public float lastY;
    public boolean dragging;
    public VelocityTracker velocityTracker;
    public GestureListener listener;
    public final float minFlingVelocity;
    public final float touchSlop;

    public TouchGestureHandler(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds are in pixels scaled for the screen density.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false leaves the event unhandled, so the detector keeps accumulating
                // the span until a usable factor arrives.
                if (Float.isNaN(scaleFactor) ||
                        Float.isInfinite(scaleFactor))
                    return false;
                if (scaleFactor >= 0) {
                    TouchGestureHandler.this.listener.onScale(scaleFactor, detector.getFocusX(),
                            detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Intentionally empty
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * If reading at activePointerIndex throws, for example when that index is -1 or past the
     * pointer count, the first pointer's coordinate is used instead.
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from either step is swallowed, and the event is still
        // reported as consumed.
        try {
            // Single-pointer events never reach the scale detector, so a pinch is tracked only
            // while at least two pointers are down.
            if(event.getPointerCount() > 1){
                scaleDetector.onTouchEvent(event);
            }
            return  handleTouch(event);
        } catch (IllegalArgumentException e) {
            // Fail silently
            return true;
        }
    }

    public final boolean handleTouch(MotionEvent ev) {

        int action = ev.getAction();
        // Masking removes the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        int act=action&MotionEvent.ACTION_MASK;


        switch (act) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                // A new tracker is obtained for each gesture and released again on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);

                }
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);

                final float dx = x - lastX;
                final float dy = y - lastY;

                // With a slop of 8 px, a move of dx=6, dy=6 gives about 8.49 and starts the drag,
                // while dx=5, dy=5 gives about 7.07 and does not.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    // Because the reference point moves with each event, the values passed to
                    // onDrag are increments since the previous event, not totals since the down.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Recycle velocity tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (dragging && velocityTracker != null) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity reaches minFlingVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The velocities are negated, so a finger moving right at 1200 px/s is
                        // reported as -1200.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                // Recycle velocity tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = MotionUtils.getPointerIndex(ev.getAction());
                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // Recomputed after every event because pointer indexes shift as fingers go down or up;
        // with no active pointer it looks up id 0, and a -1 result sends getActiveX and getActiveY
        // to their fallback.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        // Every event is reported as consumed, so later events of the gesture keep arriving.
        return  true;
    }

}
