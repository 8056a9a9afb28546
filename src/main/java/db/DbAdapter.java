package db;

import android.app.Activity;
import android.view.View;

import com.lorsavio.database.util.DbHelper;

import db.migration.TableInfo;

/**
 * The app database: its file name and schema version. Version 73 is past the last upgrade step of
 * the table creators, so a new install builds the whole schema in onCreate.
 */
public class DbAdapter implements TableInfo {
    public static final String DB_NAME = "innerData.db";
    public static final int DB_VERSION = 73;

    @Override
    public String getTag() {
        return "Database";
    }

    @Override
    public String getTableName() {
        return DB_NAME;
    }

    @Override
    public int getVersion() {
        return DB_VERSION;
    }

    public static String getDbName() {
        return DB_NAME;
    }

    /** Closes the open database, before its file is deleted. */
    public static void clear() {
        DbHelper.closeInstance();
    }

    /** In debug mode, shows the button that copies the database file out. */
    public static void bindExportDbView(Activity activity, View view) {
        DbHelper.bindExportButton(activity, DB_NAME, view);
    }
}
