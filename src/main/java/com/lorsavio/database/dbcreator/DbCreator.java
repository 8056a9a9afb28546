/*
 * Acts as a database migration: onCreate builds the dbeditor_datainfo table with a text id primary
 * key and name, type and defaultname text columns, and onUpgrade does nothing.
 */
package com.lorsavio.database.dbcreator;

import android.database.sqlite.SQLiteDatabase;

import db.migration.DatabaseMigration;

import com.lorsavio.utils.DebugLog;

public class DbCreator implements DatabaseMigration {

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.debug("DbCreator", "onCreate");
        String iniCreateSql = "CREATE TABLE dbeditor_datainfo (id text primary key,name text,type text,defaultname text);";
        db.execSQL(iniCreateSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
