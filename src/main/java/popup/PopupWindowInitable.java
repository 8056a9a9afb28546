/*
 * Lets a pluggable class set up a popup window for an activity.
 */
package popup;

import com.lorsavio.lib.tool.BaseActivity;

public interface PopupWindowInitable {

	/**
	 * 初始化PopupWindow
	 * @param baseActivity
	 */
	public void intiPopupWindow(BaseActivity baseActivity);
}
