/*
 * Writes each message to the debug log when DebugLog.debugEnabled is set. While enabled, it also
 * appends the message with a millisecond timestamp to a text file named by the current date, under
 * the app's external files directory. logWithTag queues the file write on AsyncTask's shared
 * thread pool, so callers never wait on disk. writeToFile is synchronized and checks enabled
 * again, so a disable that arrives after a write was queued still drops that write.
 */
package com.lorsavio.lib.tool.loggable;

import android.os.AsyncTask;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.LogListener;

import java.io.File;
import java.io.IOException;

public class LocateLoggable implements LogListener {
    /**
     * Read without the lock in logWithTag and under the instance monitor in writeToFile;
     * setLogEnabled writes it while holding that monitor.
     */
    public boolean enabled = false;

    @Override
    public synchronized void setLogEnabled(boolean showDebugInfo) {
        this.enabled = showDebugInfo;
    }


    @Override
    public void logWithTag(String tag, final String msg) {
        if (DebugLog.debugEnabled) {
            DebugLog.logMessage(tag, msg);
        }

        if(!enabled) {
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LocateLoggable.writeLog(LocateLoggable.this, msg);
            }
        });
    }

    @Override
    public void log(String msg) {
        logWithTag("LocateManager", msg);
    }

    @Override
    public void reset() {

    }

    @Override
    public void flush() {

    }

    public static void writeLog(LocateLoggable loggable, String msg){
        loggable.writeToFile(msg);
    }

    private synchronized void writeToFile(String msg){
        if (!enabled){
            return;
        }
        String fileDirName = "_LocateLog_";
        // getExternalFilesDir can return null when external storage is unavailable, and the
        // message is then dropped.
        File dir = AbstractBasicApplication.app.getExternalFilesDir(fileDirName);
        if(dir == null) {
            return;
        }
        // One file per value of DateUtil.getCurrentDate(), so entries move to a new file whenever
        // that value changes.
        String fileName = DateUtil.getCurrentDate();
        File logFile = new File(dir, fileName + ".txt");
        if(!logFile.exists()) {
            try{
                // If creation fails, the stack trace is printed and the append below is still
                // attempted.
                logFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        // Each entry is one line: the time to milliseconds, " -> ", the message, then a CRLF line
        // ending.
        String content = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + " -> " + msg + "\r\n";
        FileUtils.appendToFile(logFile, content);
    }
}
