/*
 * Builds the list of database migrations from a raw JSON resource that holds fully qualified class
 * names, creating one instance of each class through its public no-argument constructor.
 * runOnCreate and runOnUpgrade reload that list on every call, so each run gets fresh instances.
 * They call each migration in the order the configuration lists them. Any class that cannot be
 * loaded or cast aborts the whole run with an IllegalStateException.
 */
package db.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.database.R;
import com.lorsavio.utils.ConfigResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 迁移加载器，负责加载配置文件中的迁移类
 */
public abstract class MigrationLoader {
    /**
     * 加载所有迁移类
     * @param context 上下文
     * @return 迁移类列表
     */
    public static List<DatabaseMigration> loadMigrations(Context context) {
        List<DatabaseMigration> migrations = new ArrayList<>();
        
        // 从配置文件加载迁移类
        JSONArray migrationArray = ConfigResourceUtils.getRawJsonArray(context, R.raw.databasecfg);
        for (int i = 0; i < migrationArray.size(); i++) {
            String className = migrationArray.getString(i);
            // A null entry in the JSON array is skipped rather than treated as an error.
            if(className!=null) {
            	try {
            		Class<?> clazz = Class.forName(className);
            		// The class must have a public no-argument constructor and implement
            		// DatabaseMigration; a failed cast is caught too and rethrown below.
            		DatabaseMigration migration = (DatabaseMigration) clazz.getConstructor().newInstance();
            		migrations.add(migration);
            	} catch (Exception e) {
            	    throw new IllegalStateException("Failed to load migration class: " + className, e);
            	}
            }
        }
        return migrations;
    }
    
    /**
     * 执行所有表的创建
     */
    public static void runOnCreate(Context context, SQLiteDatabase db) {
        // Create logic runs in configuration order, so a migration that depends on another table
        // must be listed after it.
        List<DatabaseMigration> migrations = loadMigrations(context);
        for (DatabaseMigration migration : migrations) {
        	if(migration!=null)
        		migration.onCreate(db);
        }
    }
    
    /**
     * 执行所有表的升级
     */
    public static void runOnUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        List<DatabaseMigration> migrations = loadMigrations(context);
        for (DatabaseMigration migration : migrations) {
        	if(migration!=null)
        		migration.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
