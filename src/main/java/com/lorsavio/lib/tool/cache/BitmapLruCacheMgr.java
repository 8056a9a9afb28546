package com.lorsavio.lib.tool.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's memory caches of decoded pictures by address, each one eighth of the heap at most;
 * the least recently used go first.
 */
public class BitmapLruCacheMgr {
    private static final Map<String, BitmapLruCacheMgr> instances = new HashMap<>();
    private final LruCache<String, Bitmap> cache;

    private BitmapLruCacheMgr() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static BitmapLruCacheMgr getInstance() {
        return getInstance("");
    }

    /** A cache of its own for each name, such as the users' portraits. */
    public static synchronized BitmapLruCacheMgr getInstance(String name) {
        BitmapLruCacheMgr mgr = instances.get(name);
        if (mgr == null) {
            mgr = new BitmapLruCacheMgr();
            instances.put(name, mgr);
        }
        return mgr;
    }

    public static BitmapLruCacheMgr getDefault() {
        return getInstance();
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public void remove(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
