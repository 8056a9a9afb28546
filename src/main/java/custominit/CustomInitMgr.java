/*
 * Keeps one static list of data initializers. init adds a SaleInitData only while the list is
 * empty, so repeated calls leave one entry.
 */
package custominit;

import android.content.Context;

import com.lorsavio.brivolio.factory.SaleInitData;

import java.util.ArrayList;
import java.util.List;

import app.custom.CustomDataInitializer;

/**
 * 登录后数据下载中追加的自定义初始化任务
 */
public abstract class CustomInitMgr {
    private static final List<CustomDataInitializer> initializers = new ArrayList<>();

    /**
     * 注册各模块的初始化任务，只注册一次
     */
    public static synchronized void init(Context context) {
        if (initializers.isEmpty()) {
            initializers.add(new SaleInitData());
        }
    }

    public static List<CustomDataInitializer> getInitializers(Context context) {
        // Returns the live shared list without locking; it is empty until init has run.
        return initializers;
    }
}
