package com.lorsavio.lib.tool.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of names, for sorting and indexing the contacts: Chinese characters become their first
 * reading in lower case without tones, other characters stay.
 */
public abstract class PinyinUtil {

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // not a character pinyin4j knows: kept as it is
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }

    /** The index letter of a name: the upper-case first letter of its pinyin, or "#". */
    public static String getFirstLetter(String text) {
        String pinyin = getPinyin(text);
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
