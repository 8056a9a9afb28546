/*
 * Offers two static helpers for form validation: compare applies one of the five ValidateInfo
 * operations to two doubles, and createValidator builds a new validator for a ValidateType.
 */
package com.lorsavio.lib.form.validator;

import validators.DatetimeValidator;
import validators.EditLengthValidator;
import validators.NumbericalValidator;
import validators.RegexValidator;

public abstract class ValidateMgr {

	/**
	 * Returns true only if the operation matches a constant and its test holds: ("&gt;=", 5, 5) is
	 * true and ("<", 5, 5) is false. Unknown operations and NaN give false.
	 */
	public static boolean compare(String operation, double targetValue, double conditionValue) {

		if (ValidateInfo.OPERATION_EOGT.equals(operation) && targetValue >= conditionValue) {
			return true;
		}

		if (ValidateInfo.OPERATION_EOLT.equals(operation) && targetValue <= conditionValue) {
			return true;
		}

		if (ValidateInfo.OPERATION_EO.equals(operation) && targetValue == conditionValue) {
			return true;
		}

		if (ValidateInfo.OPERATION_GT.equals(operation) && targetValue > conditionValue) {
			return true;
		}

		if (ValidateInfo.OPERATION_LT.equals(operation) && targetValue < conditionValue) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a new instance on each call; a null type throws NullPointerException at the switch.
	 */
	public static Validator createValidator(ValidateType type) {
		switch (type) {
		case Numberical:
			return new NumbericalValidator();
		case EditLength:
			return new EditLengthValidator();
		case Datetime:
			return new DatetimeValidator();
		case Regex:
			return new RegexValidator();

		default:
			break;
		}
		return null;
	}
}
