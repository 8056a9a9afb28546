package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A count badge at the end of a tab: a small red label that shows the count, hidden when the
 * count is empty or 0.
 */
public abstract class BadgeUtil {
    private static final String TAG_BADGE = "badge";

    public static void setBadge(Context context, ViewGroup target, String count) {
        TextView badge = target.findViewWithTag(TAG_BADGE);
        if (badge == null) {
            badge = new TextView(context);
            badge.setTag(TAG_BADGE);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setBackgroundColor(Color.RED);
            target.addView(badge, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boolean none = count == null || count.isEmpty() || "0".equals(count);
        badge.setText(none ? "" : count);
        badge.setVisibility(none ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
