package ui.touch;

import android.view.MotionEvent;

/**
 * 可触摸目标接口
 */
public interface TouchTarget {
    /**
     * Exposes the provider that supplies this target's drawable; it can be replaced.
     */
    DrawableProvider getDrawableProvider();
    void setDrawableProvider(DrawableProvider provider);
    
    /**
     * 处理触摸事件
     */
    boolean onTouchEvent(MotionEvent event);
    
    /**
     * Returns the target to its initial state.
     */
    void reset();
    
    void notifyChanged();
}
