/*
 * Maps popup ids to PopupWindowInitable class names, filled once in the static block, and
 * instantiates the mapped class reflectively on request. An unregistered id, an empty name or any
 * reflection failure returns null.
 */
package popup;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PopupWindowFactory {

	public static Map initables = new HashMap();
	
	static {
		initables.put("hgjt_main_popuwindow", "com.lorsavio.brivolio.project.hgjt.popupwindow.HgjtPlanListPopupWindowInitable");
	}
	
	
	public static PopupWindowInitable createInitable(String popId) {
		String initClassName = (String) initables.get(popId);
		if (!TextUtils.isEmpty(initClassName)) {
			try {
				Class creatorClass = Class.forName(initClassName);
				PopupWindowInitable creator = (PopupWindowInitable)creatorClass.newInstance();
				return creator;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
