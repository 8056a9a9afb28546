/*
 * Serves read-only files to other apps through content URIs whose path has the form
 * /<pathtype>/<filename>. openFile maps the path type to a base directory: the shared package path
 * for "normal", the parent of the app's external files directory for "inner", and external storage
 * for anything else. It opens the file only when the file's canonical path lies under that base
 * and the file exists. The query, getType, insert, update and delete methods all return null or
 * zero, so openFile is the only one that gives anything back.
 */
package com.lorsavio.lib.core.html.plugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    private final String TAG = "FileProvider";

    // 对应文件目录为  BaseApplication.sdPackagePath
    public static final String PATHTYPE_NORMAL = "normal";
    // 对应文件目录为 应用内部 目录
    public static final String PATHTYPE_INNER = "inner";
    // 对应文件目录为 SD卡
    public static final String PATHTYPE_SDCARD = "sdcard";

    /**
     * MobileMethod_Media puts this prefix in front of the URI it hands back to page JavaScript
     * after a photo is taken.
     */
    public static final String PREPATH = "content://mobile.plugin.fileprovider/";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor pfd = null;

        // uri path: /<pathtype>/<filename>
        String path = uri.getPath();
        Logger.log(TAG,"url path:" + path);
        int index = -1;
        // Searching from index 1 skips the leading slash. For "/normal/html/image/temp.jpg" the
        // index is 7, which gives pathtype "normal" and filename "html/image/temp.jpg". A path
        // with no second slash leaves index at -1, and substring then throws
        // StringIndexOutOfBoundsException.
        index = path.indexOf("/",1);

        String pathtype = path.substring(1,index);
        String filename = path.substring(index + 1);
        String devfilename = "";
        if (PATHTYPE_NORMAL.equals(pathtype))
        {
            devfilename = BaseApplication.sdPackagePath;
        }
        else if (PATHTYPE_INNER.equals(pathtype))
        {
            devfilename = BaseApplication.app.getExternalFilesDir(null).getParent();
        }
        else
        {
            devfilename = Environment.getExternalStorageDirectory().getPath();
        }
        File baseDir = new File(devfilename,"");
        File file = new File(devfilename,filename);
        Logger.log(TAG,"file path:" + file.getPath());
        // Canonical paths resolve ".." segments and symbolic links, so a filename such as "../x"
        // that leads out of the base directory is reported as not found.
        if(!isInsideDir(baseDir, file))
        {
            throw new java.io.FileNotFoundException(filename);
        }
        if(!file.exists())
        {
            throw new java.io.FileNotFoundException(filename);
        }
        // The mode argument is not used, so callers always get a read-only descriptor whatever
        // mode they ask for.
        pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return pfd;
    }

    /**
     * Adding the trailing separator stops "/data/app" from matching "/data/apple/x". The base
     * directory itself does not count as inside, and an IOException while resolving paths counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return filePath.startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
