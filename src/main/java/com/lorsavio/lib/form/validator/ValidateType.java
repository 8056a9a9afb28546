/*
 * Lists the four validation kinds; allTypes returns a new array in declaration order.
 */
package com.lorsavio.lib.form.validator;

public enum ValidateType {
	Numberical, EditLength, Datetime,Regex;

	public static ValidateType[] allTypes(){
		ValidateType[] values={Numberical,EditLength,Datetime,Regex};
		return values;
	}
}
