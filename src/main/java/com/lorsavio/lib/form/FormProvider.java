package com.lorsavio.lib.form;

/**
 * Supplies a form to FormActivity: the form itself and the version under which its JSON is
 * cached in config_datainfo.
 */
public interface FormProvider {
	int getVersion();

	Form createForm(String param);

	Form parseForm(String param);
}
