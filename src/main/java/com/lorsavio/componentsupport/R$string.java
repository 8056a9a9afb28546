/*
 * Holds integer string-resource identifiers as static fields of a class that cannot be
 * instantiated.
 */
package com.lorsavio.componentsupport;

public final class R$string {
	public static int app_name = 0x7f110062;
	public static int form_viewcreator_selectview = 0x7f1100d6;
	public static int form_viewcreator_topbar = 0x7f1100d7;

	private R$string() {
	}
}
