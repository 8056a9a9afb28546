package com.lorsavio.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字类型工具类
 * 
 * 
 */
public abstract class NumberUtils {

	/**
	 * 将小数格式化为保留两位小数的字符串
	 * 
	 * @param num
	 *            数字
	 * @return String
	 */
	public static String formatTwoDecimals(double num) {
		if (num == 0) {
			return "0.00";
		}
		// There is no leading zero and DecimalFormat defaults to HALF_EVEN. For example, 0.5
		// becomes ".50" and 2.345 becomes "2.35" or "2.34" depending on its binary value.
		DecimalFormat df = new DecimalFormat("########.00");
		return df.format(num);
	}

	/**
	 * 将小数转为整数
	 * 
	 * @param num
	 *            数字
	 * @return String
	 */
	public static String formatInteger(double num) {
		if (num == 0) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat("########");
		return df.format(num);
	}

	/**
	 * 将String转为double类型，捕捉异常，若捕捉异常，则返回0.
	 * 
	 * @param str
	 * @return double
	 */
	public static double toDoubleOrZero(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception exc) {
			return 0;
		}
	}

	/**
	 * 将String转为float类型，捕捉异常，若捕捉异常，则返回0.
	 * 
	 * @param str
	 * @return float
	 */
	public static float toFloatOrZero(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception exc) {
			return 0;
		}
	}

	/**
	 * 将double类型相加
	 * 
	 * @param d1
	 * @param d2
	 * @return double
	 */
	public static double addDoubles(double d1, double d2) {
		// Going through Double.toString uses the decimal text. For example, 0.1 plus 0.2 gives 0.3
		// rather than 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.add(bd2).doubleValue();
	}

	/**
	 * 将String转为int类型，捕捉异常，若捕捉异常，则返回0.
	 * 
	 * @param str
	 * @return int
	 */
	public static int toIntOrZero(String str) {
		try {
			// Parsed as a double and then truncated toward zero, so "12.9" gives 12. Values
			// outside int range clamp to Integer.MIN_VALUE or MAX_VALUE.
			return (int) Double.parseDouble(str);
		} catch (Exception exc) {
			return 0;
		}
	}

	/**
	 * 将String转为long类型，捕捉异常，若捕捉异常，则返回0.
	 * 
	 * @param str
	 * @return long
	 */
	public static long toLongOrZero(String str) {
		try {
			// Same truncation as toIntOrZero, so "-3.7" gives -3.
			return (long) Double.parseDouble(str);
		} catch (Exception exc) {
			return 0;
		}
	}
}
