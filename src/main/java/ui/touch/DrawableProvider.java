package ui.touch;

import android.graphics.drawable.Drawable;

/**
 * 可绘制提供者接口
 */
public interface DrawableProvider {
    /**
     * Supplies the drawable a touch target draws.
     */
    Drawable getDrawable();
}
