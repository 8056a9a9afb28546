/*
 * Creates the menu usage table with module guid, name and usage time columns. The create and
 * upgrade paths run the same CREATE TABLE IF NOT EXISTS statement, so both can be repeated and an
 * existing table keeps its data.
 */
package com.lorsavio.statistic.dbcreator;

import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;

import com.lorsavio.utils.DebugLog;

public class StatisticDbCreator implements DatabaseMigration {

    public static final String TAG = "StatisticDbCreator";

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.debug(TAG, "StatisticDbCreator onCreate");
        String sql_ = "CREATE TABLE IF NOT EXISTS menu_statistic_info (" +
                "module_guid text,"+
                "module_name text,"+
                "used_time integer)";
        db.execSQL(sql_);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.debug(TAG, "StatisticDbCreator onUpgrade");
        String sql_ = "CREATE TABLE IF NOT EXISTS menu_statistic_info (" +
                "module_guid text,"+
                "module_name text,"+
                "used_time integer)";
        db.execSQL(sql_);
    }
}
