/*
 * String helpers for number formatting, Chinese-character URL encoding, control-character
 * replacement, MD5 hex digests, UUIDs, blank checks, path and URL joining, query strings and
 * boolean parsing. formatDecimalPlaces and formatDecimalString both lead into formatWithRounding
 * with HALF_UP, and joinUrl defers to joinPaths for relative addresses. FileUtils relies on
 * isBlank for its URI and video checks.
 */
package com.lorsavio.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 * 
 * 
 */
public abstract class StringUtils {

	/**
	 * 将小数格式化为指定小数位的字符串，采用四舍五入模式
	 * 
	 * @param num
	 *            数字
	 * @param decimal
	 *            小数位长度
	 * @return String
	 */
	public static String formatDecimalPlaces(double num, int decimal) {

		// HALF_UP rounds ties away from zero: 1.5 with zero places gives 2, and -1.5 gives -2.
		return formatWithRounding(num, decimal, RoundingMode.HALF_UP);
	}

	/**
	 * 格式化小数为指定长度的小数位
	 * 
	 * @param decimal
	 *            原始小数
	 * @param place
	 *            小数位数
	 * @return String
	 */
	public static String formatDecimalString(String decimal, int place) {
		try {
			// Parse failures, including a null input, print the trace and return null instead of
			// throwing.
			double value = Double.parseDouble(decimal);
			return formatDecimalPlaces(value, place);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return null;
	}

	/**
	 * 将小数格式化为指定小数位的字符串
	 * 
	 * @param num
	 *            数字
	 * @param decimal
	 *            小数位长度
	 * @param roundingMode
	 *            处理模式， RoundingMode.HALF_UP,RoundingMode.HALF_DOWN
	 * @return String
	 */
	public static String formatWithRounding(double num, int decimal,
			RoundingMode roundingMode) {
		DecimalFormat df = new DecimalFormat();
		df.setRoundingMode(roundingMode);
		StringBuilder pattern = new StringBuilder();
		// Builds a pattern of one required integer digit followed by one zero per decimal place,
		// so 2 gives 0.00 and 0 or a negative count gives 0. With 2, 3.14159 becomes 3.14 and 0.5
		// becomes 0.50, with no grouping separators and a decimal mark from the default locale.
		pattern.append("0");
		for (int i = 0; i < decimal; i++) {
			if (i == 0) {
				pattern.append(".");
			}
			pattern.append("0");
		}
		df.applyPattern(pattern.toString());
		String result = df.format(num);
		return result;
	}

	/**
	 * 将字符串中所有的汉字转为URLEncode字符串
	 * 
	 * @param message
	 *            原始字符串
	 * @param charsetName
	 *            编码方式
	 * @return String
	 */
	public static String encodeChineseChars(String message, String charsetName) {
		// Each run of characters from U+4E00 to U+9FA5 is replaced by its URL-encoded bytes in the
		// given charset, and all other text is copied unchanged. An unsupported charset stops
		// replacement at that point, and appendTail copies the rest as it is.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m = p.matcher(message);

		StringBuffer sb = new StringBuffer();

		try {
			while (m.find()) {
				m.appendReplacement(sb,
						URLEncoder.encode(m.group(0), charsetName));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m.appendTail(sb);
		String result = sb.toString();
		return result;
	}

	/**
	 * 将原字符串中的所有控制字符替换为空格
	 * 
	 * @param original
	 *            原字符串
	 * @return String
	 */
	public static String replaceControlChars(String original) {
		if (original == null || original.length() <= 0) {
			return "";
		}
		char[] chars = original.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			// Characters below 32 and DEL (127) become spaces, so tabs and line breaks are
			// replaced too and the length is unchanged; null or empty input gives an empty string.
			if (ch < 32 || ch == 127) {
				chars[i] = 32;
			}
		}
		String result = new String(chars);
		return result;
	}

	/**
	 * 计算md5摘要，返回大写十六进制字符串
	 * 
	 * @param s
	 *            需要计算摘要的值
	 * @return String
	 */
	public static String md5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// Hashes the default-charset bytes of s, so non-ASCII input can hash differently
			// across platforms; a null s throws inside the try and yields null.
			byte[] btInput = s.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each digest byte becomes two upper-case hex digits, high nibble first; the mask
				// after the unsigned shift keeps four bits even for negative bytes, so 0xAB gives
				// AB and the 16-byte MD5 digest gives 32 characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成去掉连字符的大写随机uuid
	 * 
	 * @return String
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		// The 36-character UUID text loses its four hyphens and is upper-cased, which leaves 32
		// hex characters.
		return uuid.toString().replace("-", "").toUpperCase();
	}

	/**
	 * 获取时间戳的后缀
	 * 
	 * @param stamp
	 *            时间戳
	 * @return String 时间戳后缀字符串
	 */
	public static String getTimestampSuffix(long stamp) {
		String stampText = String.valueOf(stamp);
		// Drops the first seven decimal digits, so 1000000123456 gives 123456; a seven-digit value
		// gives an empty string, and a shorter one makes substring throw.
		return stampText.substring(7);
	}

	/**
	 * 该方法主要判断参数中的字符串是否位空，包括NULL字符、Null、null和空格
	 *
	 * @param string
	 *            待判断的字符串
	 * @return boolean 若为null，则返回true
	 */
	public static boolean isBlank(String string) {
		// Null, the empty string and the text null in any case count as blank, both before and
		// after trimming, so whitespace-only strings and padded null are blank too; the exact
		// literal compared below is also treated as blank.
		if (string == null) {
			return true;
		} else if ("".equals(string) || "null".equalsIgnoreCase(string)) {
			return true;
		}
		string = string.trim();
		if ("".equals(string) || "null".equalsIgnoreCase(string)) {
			return true;
		}
		if ("点击选择".equals(string)) {
			return true;
		}
		return false;
	}

	/**
	 * True for null or "" only; unlike isBlank, spaces and "null" are content.
	 */
	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}

	/**
	 * 拼接文件路径，传入文件路径参数不包含“/”，方法会自动在两个路径之间加上“/”
	 * 
	 * @param paths
	 *            路径
	 * @return String
	 */
	public static String joinPaths(String... paths) {
		// Each non-null part loses one leading slash and gains a trailing slash if it lacks one,
		// and then the final character is removed. So (a, /b/, c) gives a/b/c, and a last part
		// ending in a slash loses that slash.
		if (paths == null || paths.length == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String path : paths) {
			if (path != null && path.startsWith("/")) {
				path = path.substring(1);
			}
			builder.append(path);
			if (path != null && !path.endsWith("/")) {
				builder.append("/");
			}
		}
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * 把相对地址接到baseUrl后面；已是完整地址(http/https)时原样返回
	 */
	public static String joinUrl(String baseUrl, String url) {
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			return url;
		}
		return joinPaths(baseUrl, url);
	}

	/**
	 * 使用JSONObject构建URL的query字符串
	 * 
	 * @param obj
	 *            JSONObject对象，包含query的参数属性
	 * @return String
	 */
	public static String buildQueryString(JSONObject obj) {
		StringBuilder queryString = new StringBuilder();
		// Keys and values are appended raw, without URL encoding, in the object's key order, and a
		// null value becomes an empty string. The trailing ampersand is dropped and a leading ? is
		// added, so {a:1,b:null} gives ?a=1&b= and an empty object gives an empty string.
		Iterator<String> it = obj.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = obj.getString(key);
			value = value == null ? "" : value;
			queryString.append(key);
			queryString.append("=");
			queryString.append(value);
			queryString.append("&");
		}
		if (queryString.length() > 0) {
			queryString.deleteCharAt(queryString.length() - 1);
			return "?" + queryString.toString();
		} else {
			return "";
		}
	}

	/**
	 * 字符串转为Boolean类型，"1"表示为True，"0"表示为False,其他字符串通过Boolean类型达到判断逻辑
	 * 
	 * @param str
	 *            待转换的字符
	 * @return boolean
	 */
	public static boolean toBoolean(String str) {
		// 1 and 0 are checked first; anything else goes to Boolean.parseBoolean, which gives true
		// only for true in any case and gives false for null.
		if ("1".equals(str)) {
			return true;
		} else if ("0".equals(str)) {
			return false;
		}
		return Boolean.parseBoolean(str);
	}
}
