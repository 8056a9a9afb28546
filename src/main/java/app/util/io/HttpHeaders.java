/*
 * Converts between a map and text made of "key:value" lines, each ending in '\n'.
 */
package app.util.io;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * http 协议util
 *
 */
public abstract class HttpHeaders {

    public static final Pattern headerPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * 从http协议中提取headers
     */
    public static Map parseHeaders(final String protocol) {
        // Returns null for null input; otherwise it always returns a map, which may be empty.
        if (protocol == null) return null;

        Map headerMap = new HashMap();
        int len = protocol.length();
        int cur = 0;
        for (int i = 0; i < len; i++) {
            char c = protocol.charAt(i);
            // Splits at the first colon of each line. Lines without a colon, or that start with
            // one, are skipped. Values are not trimmed, so a '\r' from CRLF stays in the value.
            if (c == '\n') {
                // Any text after the last '\n' is never parsed. For example, "a:1\nb\nc:\nd:2"
                // yields {a="1", c=null}.
                if (cur < len - 1) {
                    String b = protocol.substring(cur, i);
                    cur = i + 1;
                    int fs = b.indexOf(':');
                    if (fs > 0) {
                        String key = b.substring(0, fs);
                        // A colon at the end of the line, as in "c:", gives a null value.
                        String value = fs < b.length() - 1 ? b.substring(fs + 1) : null;
                        headerMap.put(key, value);
                    }
                } else {
                    break;
                }
            }
        }
        return headerMap;
    }

    public static String formatHeaders(Map headers) {
        // Returns null for a null or empty map. Entries appear in the map's iteration order.
        if (headers != null && headers.size() > 0) {
            StringBuilder sb = new StringBuilder(headers.size() * 64);
            Set<Map.Entry<String, String>> entry_list = headers.entrySet();
            for (Map.Entry<String, String> entry : entry_list) {
                // A null value is appended as the text "null".
                sb.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
            }
            return sb.toString();
        }
        return null;
    }

}
