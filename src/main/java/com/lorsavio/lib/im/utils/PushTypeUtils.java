/*
 * Lists the push message types that apply when ProjectCodeUtil.isPassing() holds, and formats them
 * as a quoted, comma-separated string.
 */
package com.lorsavio.lib.im.utils;

import com.lorsavio.lib.im.push.PushMessageMgr;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PushTypeUtils {
    public static List<PushMessageMgr.PushType> getPushTypes() {
        if (ProjectCodeUtil.isPassing()) {
            List<PushMessageMgr.PushType> types = new ArrayList<>();
            types.add(PushMessageMgr.PushType.HtmlPage);
            return types;
        }
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    public static String getPushTypeString() {
        List<PushMessageMgr.PushType> t = PushTypeUtils.getPushTypes();
        if (t == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (PushMessageMgr.PushType pushType : t) {
            // Each name is put in single quotes and followed by a comma, and the last comma is
            // removed, giving "'HtmlPage'".
            sb.append("'").append(pushType.name()).append("'").append(",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
