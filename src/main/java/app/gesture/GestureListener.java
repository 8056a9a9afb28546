package app.gesture;

/**
 * Receives what TouchGestureHandler recognises: drags, flings and pinch scaling.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
