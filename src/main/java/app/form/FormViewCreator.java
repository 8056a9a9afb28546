package app.form;

import android.content.Context;
import android.view.View;

/**
 * Implemented by classes named in resources; FormViewFactory creates them by reflection.
 */
public interface FormViewCreator {

	/**
	 * 创建表单View，并返回
	 * @param context
	 * @return
	 */
	public View createFormView(Context context);
}
