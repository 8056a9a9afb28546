package com.lorsavio.lib.tool.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of decoded pictures by address, one eighth of the heap at most; the
 * least recently used go first.
 */
public class BitmapLruCacheMgr {
    private static BitmapLruCacheMgr instance;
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

    public static synchronized BitmapLruCacheMgr getInstance() {
        if (instance == null) {
            instance = new BitmapLruCacheMgr();
        }
        return instance;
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

    public void clear() {
        cache.evictAll();
    }
}
