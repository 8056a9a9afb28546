/*
 * Holds the display state of one checkable entry (text or a text resource, four side drawables,
 * enabled and checked flags) and copies it onto a CheckedTextView in bindView.
 */
package checkable;

import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public class CheckableItem {

    /**
     * 标题
     */
    public  CharSequence text;

    /**
     * A value greater than zero takes priority over text in bindView; zero or a negative value
     * falls back to text.
     */
    public int textResId;

    /**
     * 左图标
     */
    public Drawable leftDrawable;
    /**
     * 顶部图标
     */
    public Drawable topDrawable;
    /**
     * 底部图标
     */
    public Drawable bottomDrawable;
    /**
     * 右侧图标
     */
    public Drawable rightDrawable;

    /**
     * 是否可用(false的话，点击没反应)
     */
    public boolean enabled = true;
    /**
     * 是否可见
     */
    public boolean visible = true;
    /**
     * 是否选中
     */
    public boolean checked = false;

    /**
     * 是否支持点击
     */
    public boolean selectable = true;

    public CheckableItem() {

    }

    public CheckableItem(CharSequence text) {
        this();
        this.text = text;
    }

    /**
     * 获取标题
     */
    public CharSequence getText() {
        return text;
    }

    public void bindView(CheckedTextView cbv) {
        if(textResId >0)
        	cbv.setText(textResId);
        else
        	 cbv.setText(text);
        cbv.setEnabled(enabled);
        cbv.setChecked(checked);
        // The argument order is left, top, right, bottom; a null entry leaves that side without a
        // drawable.
        cbv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
}
