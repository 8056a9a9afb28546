/*
 * Wraps SQLiteOpenHelper as a process-wide helper that hands table creation and upgrades to
 * MigrationLoader, taking the file name and version from a TableInfo or from built-in defaults.
 * getInstance builds the shared helper once and close clears it, so the next getInstance creates a
 * new one. The helper holds its context weakly and falls back to the application object when that
 * reference is empty. bindExportButton wires a debug-only button that copies a database file to
 * storage.
 */
package com.lorsavio.database.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import db.migration.MigrationLoader;
import db.migration.TableInfo;

import com.lorsavio.base.listener.NoDoubleClickListener;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Shared helper, set by getInstance and reset to null by close.
     */
    public static DbHelper instance;
    public TableInfo dbConfig;
    /**
     * Weak so the helper does not keep the context alive; getContext covers the cleared case.
     */
    public WeakReference contextRef;

    public DbHelper(Context context, TableInfo info) {
        // Without a TableInfo, the file is "innerData.db" with version 1. Otherwise info's table
        // name becomes the database name.
        super(context, info == null ? "innerData.db" : info.getTableName(), (SQLiteDatabase.CursorFactory) null, info == null ? 1 : info.getVersion());
        contextRef = new WeakReference(context);
        this.dbConfig = info;
    }

    /**
     * Goes through close(), which also nulls instance, so a later getInstance opens a fresh
     * helper.
     */
    public static void closeInstance() {
        DbHelper current = instance;
        if (current != null) {
            current.close();
        }

    }

    /**
     * The info argument matters only on the first call; later calls return the existing helper
     * even when given a different TableInfo.
     */
    public static synchronized DbHelper getInstance(Application application, TableInfo info) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(application.getApplicationContext(), info);
                }
            }
        }

        return instance;
    }

    /**
     * 调试模式下显示按钮，点击后在后台线程把数据库文件复制到存储目录
     */
    public static void bindExportButton(final Activity context, final String dbName, final View btn) {
        // Without the debug file, the button's visibility and listener are left as they were.
        if (DebugLog.hasDebugFile()) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // dbName must match the name the helper was opened with, for example
                            // innerData.db when no TableInfo was given.
                            File databaseFile = context.getDatabasePath(dbName);
                            File exportFile = new File(CommonTools.getStoragePath() + File.separator + dbName);
                            if (FileUtils.copyFile(databaseFile, exportFile)) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonTools.showToastWithDuration(context, "导出数据库成功。", 1);
                                    }
                                });
                            } else {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonTools.showToastWithDuration(context, "导出数据库失败！", 2);
                                    }
                                });
                            }

                        }
                    })).start();
                }
            });
        }

    }

    /**
     * Falls back to the application when no reference was kept or the referenced context has been
     * collected.
     */
    public final Context getContext() {
        if (this.contextRef == null) {
            return AbstractBasicApplication.app;
        } else {
            Context weakContext = (Context) this.contextRef.get();
            return weakContext == null ? AbstractBasicApplication.app : weakContext;
        }
    }

    /**
     * Clears the static instance so that getInstance builds a new helper afterwards.
     */
    @Override
    public void close() {
        super.close();
        instance = null;
    }

    /**
     * Tag for every log line here, taken from the TableInfo when one was given.
     */
    public final String getLogTag() {
        return this.dbConfig == null ? "DatabaseHelper" : this.dbConfig.getTag();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            DebugLog.debug(this.getLogTag(), "DatabaseHelper onCreate");
            // Exceptions are logged and rethrown, so SQLiteOpenHelper rolls back its transaction
            // and does not record the new version. A failed migration is retried on the next open.
            MigrationLoader.runOnCreate(this.getContext(), db);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.exception(this.getLogTag(), "DatabaseHelper onCreate Exception", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Only logs. Overriding without throwing replaces SQLiteOpenHelper's default downgrade
     * failure, so the open goes ahead with the current schema and the stored version becomes
     * newVersion.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tag = this.getLogTag();
        DebugLog.error(tag, "DatabaseHelper onDowngrade from " + oldVersion + " to " + newVersion);
    }

    /**
     * Hands both versions to MigrationLoader; failures are logged and rethrown as in onCreate,
     * which leaves the stored version at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String tag = this.getLogTag();
            DebugLog.debug(tag, "DatabaseHelper onUpgrade");
            DebugLog.debug(tag, "oldVersion = " + oldVersion);
            DebugLog.debug(tag, "newVersion = " + newVersion);
            MigrationLoader.runOnUpgrade(this.getContext(), db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.exception(this.getLogTag(), "DatabaseHelper onUpgrade Exception", e);
            throw new RuntimeException(e);
        }

    }
}
