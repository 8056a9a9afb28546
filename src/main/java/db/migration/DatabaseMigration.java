package db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库迁移接口，所有表的创建和升级逻辑都实现此接口
 */
public interface DatabaseMigration {
    /**
     * 创建表
     */
    void onCreate(SQLiteDatabase db);
    
    /**
     * 升级表
     * @param db 数据库实例
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
