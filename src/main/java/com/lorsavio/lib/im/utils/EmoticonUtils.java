/*
 * Turns bracketed emoticon codes in text into inline images for Android text views, and maps
 * drawable resource names back to those codes. A static table of literal-match patterns to
 * drawable ids is built once at class load. addEmoticonSpans uses it to cover each match with an
 * ImageSpan, and isEmoticonOnly uses it to find the earliest code in a string. toEmoticonSpannable
 * wraps any CharSequence in a Spannable before adding spans, and getEmoticonCode reads a second
 * table that maps resource names to codes.
 */
package com.lorsavio.lib.im.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.lorsavio.lib.im.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmoticonUtils {
    /**
     * Shared platform factory that toEmoticonSpannable uses to get a Spannable from any
     * CharSequence.
     */
    public static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();

    /**
     * Keys are compiled literal patterns and values are drawable resource ids. Pattern does not
     * override equals, so two patterns compiled from the same code would be two separate keys.
     */
    public static final Map<Pattern, Integer> emoticonPatterns = new HashMap<Pattern, Integer>();
    /**
     * Maps a drawable resource name to its code text; for example, "ee_2" gives "[:D]". Each name
     * pairs with the code that the same-numbered drawable receives in emoticonPatterns below.
     */
    public static final Map<String, String> emoticonCodes = new HashMap<>();

    static {
        emoticonCodes.put("ee_1", "[):]");
        emoticonCodes.put("ee_2", "[:D]");
        emoticonCodes.put("ee_3", "[;)]");
        emoticonCodes.put("ee_4", "[:-o]");
        emoticonCodes.put("ee_5", "[:p]");
        emoticonCodes.put("ee_6", "[(H)]");
        emoticonCodes.put("ee_7", "[:@]");
        emoticonCodes.put("ee_8", "[:s]");
        emoticonCodes.put("ee_9", "[:$]");
        emoticonCodes.put("ee_10", "[:(]");
        emoticonCodes.put("ee_11", "[:'(]");
        emoticonCodes.put("ee_12", "[:|]");
        emoticonCodes.put("ee_13", "[(a)]");
        emoticonCodes.put("ee_14", "[8o|]");
        emoticonCodes.put("ee_15", "[8-|]");
        emoticonCodes.put("ee_16", "[+o(]");
        emoticonCodes.put("ee_17", "[<o)]");
        emoticonCodes.put("ee_18", "[|-)]");
        emoticonCodes.put("ee_19", "[*-)]");
        emoticonCodes.put("ee_20", "[:-#]");
        emoticonCodes.put("ee_21", "[:-*]");
        emoticonCodes.put("ee_22", "[^o)]");
        emoticonCodes.put("ee_23", "[8-)]");
        emoticonCodes.put("ee_24", "[(|)]");
        emoticonCodes.put("ee_25", "[(u)]");
        emoticonCodes.put("ee_26", "[(S)]");
        emoticonCodes.put("ee_27", "[(*)]");
        emoticonCodes.put("ee_28", "[(#)]");
        emoticonCodes.put("ee_29", "[(R)]");
        emoticonCodes.put("ee_30", "[({)]");
        emoticonCodes.put("ee_31", "[(})]");
        emoticonCodes.put("ee_32", "[(k)]");
        emoticonCodes.put("ee_33", "[(F)]");
        emoticonCodes.put("ee_34", "[(W)]");
        emoticonCodes.put("ee_35", "[(D)]");

        putEmoticon(emoticonPatterns, "[):]", R.drawable.ee_1);
        putEmoticon(emoticonPatterns, "[:D]", R.drawable.ee_2);
        putEmoticon(emoticonPatterns, "[;)]", R.drawable.ee_3);
        putEmoticon(emoticonPatterns, "[:-o]", R.drawable.ee_4);
        putEmoticon(emoticonPatterns, "[:p]", R.drawable.ee_5);
        putEmoticon(emoticonPatterns, "[(H)]", R.drawable.ee_6);
        putEmoticon(emoticonPatterns, "[:@]", R.drawable.ee_7);
        putEmoticon(emoticonPatterns, "[:s]", R.drawable.ee_8);
        putEmoticon(emoticonPatterns, "[:$]", R.drawable.ee_9);
        putEmoticon(emoticonPatterns, "[:(]", R.drawable.ee_10);
        putEmoticon(emoticonPatterns, "[:'(]", R.drawable.ee_11);
        putEmoticon(emoticonPatterns, "[:|]", R.drawable.ee_12);
        putEmoticon(emoticonPatterns, "[(a)]", R.drawable.ee_13);
        putEmoticon(emoticonPatterns, "[8o|]", R.drawable.ee_14);
        putEmoticon(emoticonPatterns, "[8-|]", R.drawable.ee_15);
        putEmoticon(emoticonPatterns, "[+o(]", R.drawable.ee_16);
        putEmoticon(emoticonPatterns, "[<o)]", R.drawable.ee_17);
        putEmoticon(emoticonPatterns, "[|-)]", R.drawable.ee_18);
        putEmoticon(emoticonPatterns, "[*-)]", R.drawable.ee_19);
        putEmoticon(emoticonPatterns, "[:-#]", R.drawable.ee_20);
        putEmoticon(emoticonPatterns, "[:-*]", R.drawable.ee_21);
        putEmoticon(emoticonPatterns, "[^o)]", R.drawable.ee_22);
        putEmoticon(emoticonPatterns, "[8-)]", R.drawable.ee_23);
        putEmoticon(emoticonPatterns, "[(|)]", R.drawable.ee_24);
        putEmoticon(emoticonPatterns, "[(u)]", R.drawable.ee_25);
        putEmoticon(emoticonPatterns, "[(S)]", R.drawable.ee_26);
        putEmoticon(emoticonPatterns, "[(*)]", R.drawable.ee_27);
        putEmoticon(emoticonPatterns, "[(#)]", R.drawable.ee_28);
        putEmoticon(emoticonPatterns, "[(R)]", R.drawable.ee_29);
        putEmoticon(emoticonPatterns, "[({)]", R.drawable.ee_30);
        putEmoticon(emoticonPatterns, "[(})]", R.drawable.ee_31);
        putEmoticon(emoticonPatterns, "[(k)]", R.drawable.ee_32);
        putEmoticon(emoticonPatterns, "[(F)]", R.drawable.ee_33);
        putEmoticon(emoticonPatterns, "[(W)]", R.drawable.ee_34);
        putEmoticon(emoticonPatterns, "[(D)]", R.drawable.ee_35);
    }

    public static void putEmoticon(Map<Pattern, Integer> map, String smile, int res) {
        // Pattern.quote makes every character of the code literal. As a result, "[:-o]" matches
        // only those five characters and is not read as a character class.
        map.put(Pattern.compile(Pattern.quote(smile)), res);
    }

    /**
     * Attaches an ImageSpan over each code occurrence and returns true if at least one span was
     * set. It changes text in place, and the span check below lets it run again on text that
     * already has spans.
     */
    public static boolean addEmoticonSpans(Context context, Spannable text) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticonPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            // Setting spans does not change the characters, so the matcher stays valid while spans
            // are added inside this loop.
            while (matcher.find()) {
                boolean set = true;
                // getSpans returns image spans that overlap the match. A span lying wholly inside
                // the match is removed so it can be replaced, while a span reaching outside the
                // match blocks this match. For example, an existing span over 0..8 blocks a match
                // at 2..6, but a span over 2..6 is replaced.
                for (ImageSpan span : text.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class)) {
                    if (text.getSpanStart(span) >= matcher.start()
                            && text.getSpanEnd(span) <= matcher.end()) {
                        text.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge outside the
                    // image span.
                    text.setSpan(new ImageSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /**
     * 通过资源名获取表情代码
     */
    public static String getEmoticonCode(String resName) {
        // Returns null for a name that is not in the table.
        return emoticonCodes.get(resName);
    }

    /**
     * Returns null for null input. Otherwise it returns a Spannable over the text, whether or not
     * any code was found.
     */
    public static Spannable toEmoticonSpannable(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        Spannable spannable = spannableFactory.newSpannable(text);
        addEmoticonSpans(context, spannable);
        return spannable;
    }

    /**
     * 判断最先匹配到的表情代码是否位于字符串末尾
     */
    public static boolean isEmoticonOnly(String text) {
        // Both values stay -1 until some pattern matches, so -1 means the text contains no code.
        int firstStart = -1;
        int firstEnd = -1;
        for (Map.Entry<Pattern, Integer> entry : emoticonPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            // Only the first match of each pattern is compared, and the smallest start wins. When
            // two starts are equal, the pattern seen earlier is kept.
            if (matcher.find() && (firstStart < 0 || matcher.start() < firstStart)) {
                firstStart = matcher.start();
                firstEnd = matcher.end();
            }
        }
        // For "hi[:D]" the earliest match runs from 2 to 6 and the length is 6, so the result is
        // true despite the leading text. For "[:D]hi[:p]" the chosen match ends at 4, so the
        // result is false. Text with no code also gives false.
        return firstStart >= 0 && firstEnd == text.length();
    }
}
