/*
 * Loads bitmaps for web URLs and content URIs and manages one shared disk LRU cache. openDiskCache
 * keeps a single static DiskLruCache and the store code it was opened for, and opens a new one
 * when a different store code is requested; closeCache closes it and clears both fields.
 * loadBitmap reads a URL's disk entry, downloading into it on a miss. It decodes the entry with a
 * 720 by 720 target, downloads directly when no entry can be read, and puts the result in the
 * optional memory cache.
 */
package com.lorsavio.lib.tool.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BitmapCacheHelper {
    /**
     * Works together with cacheName, which records the store code this instance was opened for.
     */
    public static DiskLruCache diskCache;
    public static String cacheName;

    public static void closeCache(final Context context,final String storeCode){
        try{
            // Going through openDiskCache yields the shared instance when storeCode matches
            // cacheName; the 10485760-byte (10 MiB) size applies only if a new cache has to be
            // opened.
            DiskLruCache diskCache = openDiskCache(context, storeCode, 10485760L);
            if(diskCache != null){
                diskCache.close();
            }
            // Clearing both fields makes the next openDiskCache call open a new cache instead of
            // returning the closed one.
            BitmapCacheHelper.diskCache = null;
            BitmapCacheHelper.cacheName = null;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 注意：这个方法请放在后台线程中执行
     */
    public static Bitmap loadBitmap(final String imageUrl, DiskLruCache diskCache, BitmapLruCacheMgr cacheMemLruMgr){
        if(imageUrl == null){
            return null;
        }
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            // Disk entries are keyed by the lower-case MD5 of the URL (the disk cache takes only
            // lower-case keys, as in CommonImageView.cacheBitmap), but the memory cache is keyed by
            // the raw URL. IOExceptions from the cache are only logged, so a failed lookup ends in
            // a direct download.
            final String key = StringUtils.md5(imageUrl).toLowerCase();
            DiskLruCache.Snapshot snapShot = null;
            if(diskCache != null){
                try {
                    snapShot = diskCache.get(key);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On a miss the URL is downloaded straight into a new entry; edit returns null while
            // another edit of the same key is open, and then nothing is written to the cache.
            if (snapShot == null) {
                DiskLruCache.Editor editor = null;
                if(diskCache != null){
                    try {
                        editor = diskCache.edit(key);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (editor != null) {
                    OutputStream outputStream = editor.newOutputStream(0);
                    // Committing only after a complete copy keeps failed downloads out of the
                    // cache, and abort discards the partial file.
                    if (DownloadUtil.copyUrlToStream(imageUrl, outputStream)) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                    // Re-reading lets a freshly committed entry be decoded from disk; after an
                    // abort this gives null and the code falls through to a direct download.
                    try {
                        snapShot = diskCache.get(key);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileDescriptor fd = null;
            if (snapShot != null) {
                fis = (FileInputStream) snapShot.getInputStream(0);
                fd = fis.getFD();
            }
            // fd is null when there is no cache, no editor or a failed copy; downloadBitmap then
            // fetches the URL again.
            if (fd != null) {
                bitmap = ImageHelper.decodeSampledFileDescriptor(fd, 720, 720);
            }else{
                bitmap = DownloadUtil.downloadBitmap(imageUrl);
            }
            if(bitmap != null && cacheMemLruMgr != null){
                cacheMemLruMgr.put(imageUrl, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Bitmap loadBitmapFromUri(String uriPath,final String filePath,BitmapLruCacheMgr cacheMemLruMgr){
        if(uriPath == null || filePath == null){
            return null;
        }
        // Unlike loadBitmap, this key is not lower-cased and no DiskLruCache is involved: the URI
        // content is copied under filePath, and the returned path is decoded.
        final String key = StringUtils.md5(uriPath);
        final String realFile = DownloadUtil.downloadFileFromUri(Uri.parse(uriPath), filePath, key);
        final Bitmap rtn = ImageHelper.decodeSampledFile(realFile, 720, 720);
        if(rtn != null && cacheMemLruMgr != null)
            cacheMemLruMgr.put(uriPath, rtn);
        return rtn;
    }

    public static File getCacheFile(final Context context, final String storeCode) {
        try {
            String cachePath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                final File cacheFile = context.getExternalCacheDir();
                if (cacheFile == null) {
                    return null;
                }
                cachePath = cacheFile.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            // The result is <external or internal cache dir>/storeCode. If external storage is
            // mounted but has no cache dir, null is returned instead of the internal dir.
            return new File(cachePath + File.separator + storeCode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that concurrent callers share one open instance. The version code passed as
     * appVersion makes DiskLruCache drop old entries after an app update, and valueCount 1 matches
     * the index 0 that loadBitmap uses.
     */
    public static synchronized DiskLruCache openDiskCache(final Context context, final String storeCode, final long capability) {
        try {
            final File cacheDir = getCacheFile(context, storeCode);
            if (cacheDir == null) {
                return null;
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            final int appVersion = CommonTools.getVersionCode(context);
            if (!storeCode.equals(cacheName) || diskCache == null) {
                diskCache = DiskLruCache.open(cacheDir, appVersion, 1, capability);
                cacheName = storeCode;
            }
            return diskCache;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
