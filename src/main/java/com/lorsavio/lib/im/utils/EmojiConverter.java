/*
 * Rewrites bracketed text emoticon codes in a message string into Unicode emoji text. Two static
 * tables are keyed by the same code strings and are filled once when the class loads. One table
 * gives the replacement text and the other gives the regex-escaped form of the code. For each code
 * found in the message, convertToEmoji replaces every occurrence through the matching pattern.
 */
package com.lorsavio.lib.im.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情转换为Unicode编码的emoji表情
 */
public abstract class EmojiConverter {
    /**
     * Maps each code to the replacement text inserted for it. The values go into String.replaceAll
     * as replacement text, where '$' and '\' have special meaning, so a new value must avoid or
     * escape those characters.
     */
    public static final Map<String, String> emojiByCode = new HashMap<>();
    /**
     * Holds a regex for each code, escaped so that brackets, parentheses, '|', '$', '*' and
     * similar characters match literally. Every key of emojiByCode needs an entry here, because
     * convertToEmoji looks the pattern up by the same key and passes it straight to replaceAll.
     */
    public static final Map<String, String> emojiPatterns = new HashMap<>();

    static {
        emojiByCode.put("[):]", "\uD83D\uDE0A");
        emojiByCode.put("[:D]", "\uD83D\uDE03");
        emojiByCode.put("[;)]", "\uD83D\uDE09");
        emojiByCode.put("[:-o]", "\uD83D\uDE2E");
        emojiByCode.put("[:p]", "\uD83D\uDE0B");
        emojiByCode.put("[(H)]", "\uD83D\uDE0E");
        emojiByCode.put("[:@]", "\uD83D\uDE21");
        emojiByCode.put("[:s]", "\uD83D\uDE16");
        emojiByCode.put("[:$]", "\uD83D\uDE33");
        emojiByCode.put("[:(]", "\uD83D\uDE1E");
        emojiByCode.put("[:'(]", "\uD83D\uDE2D");
        emojiByCode.put("[:|]", "\uD83D\uDE10");
        emojiByCode.put("[(a)]", "\uD83D\uDE07");
        emojiByCode.put("[8o|]", "\uD83D\uDE2C");
        emojiByCode.put("[8-|]", "\uD83D\uDE06");
        emojiByCode.put("[+o(]", "\uD83D\uDE31");
        emojiByCode.put("[<o)]", "\uD83C\uDF85");
        emojiByCode.put("[|-)]", "\uD83D\uDE34");
        emojiByCode.put("[*-)]", "\uD83D\uDE15");
        emojiByCode.put("[:-#]", "\uD83D\uDE37");
        emojiByCode.put("[:-*]", "\uD83D\uDE2F");
        emojiByCode.put("[^o)]", "\uD83D\uDE0F");
        emojiByCode.put("[8-)]", "\uD83D\uDE11");
        emojiByCode.put("[(|)]", "\uD83D\uDC96");
        emojiByCode.put("[(u)]", "\uD83D\uDC94");
        emojiByCode.put("[(S)]", "\uD83C\uDF19");
        emojiByCode.put("[(*)]", "\uD83C\uDF1F");
        emojiByCode.put("[(#)]", "\uD83C\uDF1E");
        emojiByCode.put("[(R)]", "\uD83C\uDF08");
        emojiByCode.put("[({)]", "\uD83D\uDE1A");
        emojiByCode.put("[(})]", "\uD83D\uDE0D");
        emojiByCode.put("[(k)]", "\uD83D\uDC8B");
        emojiByCode.put("[(F)]", "\uD83C\uDF39");
        emojiByCode.put("[(W)]", "\uD83C\uDF42");
        emojiByCode.put("[(D)]", "\uD83D\uDC4D");

        emojiPatterns.put("[):]", "\\[\\):\\]");
        emojiPatterns.put("[:D]", "\\[:D\\]");
        emojiPatterns.put("[;)]", "\\[;\\)\\]");
        emojiPatterns.put("[:-o]", "\\[:-o\\]");
        emojiPatterns.put("[:p]", "\\[:p\\]");
        emojiPatterns.put("[(H)]", "\\[\\(H\\)\\]");
        emojiPatterns.put("[:@]", "\\[:@\\]");
        emojiPatterns.put("[:s]", "\\[:s\\]");
        emojiPatterns.put("[:$]", "\\[:\\$\\]");
        emojiPatterns.put("[:(]", "\\[:\\(\\]");
        emojiPatterns.put("[:'(]", "\\[:'\\(\\]");
        emojiPatterns.put("[:|]", "\\[:\\|\\]");
        emojiPatterns.put("[(a)]", "\\[\\(a\\)\\]");
        emojiPatterns.put("[8o|]", "\\[8o\\|\\]");
        emojiPatterns.put("[8-|]", "\\[8-\\|\\]");
        emojiPatterns.put("[+o(]", "\\[\\+o\\(\\]");
        emojiPatterns.put("[<o)]", "\\[\\<o\\)\\]");
        emojiPatterns.put("[|-)]", "\\[\\|-\\)\\]");
        emojiPatterns.put("[*-)]", "\\[\\*-\\)\\]");
        emojiPatterns.put("[:-#]", "\\[:-#\\]");
        emojiPatterns.put("[:-*]", "\\[:-\\*\\]");
        emojiPatterns.put("[^o)]", "\\[\\^o\\)\\]");
        emojiPatterns.put("[8-)]", "\\[8\\-\\)\\]");
        emojiPatterns.put("[(|)]", "\\[\\(\\|\\)\\]");
        emojiPatterns.put("[(u)]", "\\[\\(u\\)\\]");
        emojiPatterns.put("[(S)]", "\\[\\(S\\)\\]");
        emojiPatterns.put("[(*)]", "\\[\\(\\*\\)\\]");
        emojiPatterns.put("[(#)]", "\\[\\(#\\)\\]");
        emojiPatterns.put("[(R)]", "\\[\\(R\\)\\]");
        emojiPatterns.put("[({)]", "\\[\\(\\{\\)\\]");
        emojiPatterns.put("[(})]", "\\[\\(\\}\\)\\]");
        emojiPatterns.put("[(k)]", "\\[\\(k\\)\\]");
        emojiPatterns.put("[(F)]", "\\[\\(F\\)\\]");
        emojiPatterns.put("[(W)]", "\\[\\(W\\)\\]");
        emojiPatterns.put("[(D)]", "\\[\\(D\\)\\]");
    }

    /**
     * 对消息内容包含的表情做Unicode转换
     */
    public static String convertToEmoji(String txt) {
        // Null or empty input returns null, not the input string.
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        // HashMap iteration order is unspecified. The result does not depend on it, because no
        // inserted value contains a bracket, so one replacement cannot form a new code for a later
        // pass.
        for (String emojiStr : emojiByCode.keySet()) {
            // The plain contains check skips the regex pass for codes that are absent. For
            // example, "ok[:D]!" becomes "ok", then the value stored for "[:D]", then "!".
            if (txt.contains(emojiStr)) {
                String emojiUnicode = emojiByCode.get(emojiStr);
                String regex = emojiPatterns.get(emojiStr);
                txt = txt.replaceAll(regex, emojiUnicode);
            }
        }
        return txt;
    }
}
