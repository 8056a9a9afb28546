/*
 * Builds the select view and the top bar from creator class names read from string resources, so
 * configuration chooses the concrete view classes. Each method instantiates the named
 * FormViewCreator reflectively and returns the view it creates. A null context, the resource value
 * "null", or any reflection or creation failure yields null.
 */
package app.form;

import android.content.Context;
import android.view.View;

import com.lorsavio.componentsupport.R;

public abstract class FormViewFactory {

	public static View createSelectView(Context context) {
		if (context == null) {
			return null;
		}
		String creatorClass = context.getString(R.string.form_viewcreator_selectview);
		if ("null".equals(creatorClass)) {
			return null;
		} else {
			try {
				FormViewCreator creator = (FormViewCreator) Class.forName(creatorClass).newInstance();
				return creator.createFormView(context);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	public static View createTopBar(Context context) {
		if (context == null) {
			return null;
		}
		String creatorClass = context.getString(R.string.form_viewcreator_topbar);
		if ("null".equals(creatorClass)) {
			return null;
		} else {
			try {
				FormViewCreator creator = (FormViewCreator) Class.forName(creatorClass).newInstance();
				return creator.createFormView(context);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
