/*
 * Runnable that captures a context, tag and string array and, when run, passes them unchanged to
 * LogcatUtil.dumpLogcat.
 */
package com.lorsavio.lib.tool.util;

import android.content.Context;

class ProcessUtils$1 implements Runnable {
    final Context context;
    final String tag;
    final String[] running;

    public ProcessUtils$1(Context context, String tag, String[] running) {
        this.context = context;
        this.tag = tag;
        this.running = running;
    }

    @Override
    public void run() {
        LogcatUtil.dumpLogcat(context, tag, running);
    }
}
