package com.lorsavio.lib.tool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking downloads, to be called off the main thread. Addresses without a scheme are paths on
 * the file service (raw/config "prop_fileservice_url"). A failed download leaves no file behind
 * and answers false or null.
 */
public abstract class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    private static final int TIMEOUT = 30000;

    public static String getFileServiceUrl() {
        return ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app, "prop_fileservice_url", "");
    }

    /** A full address: one with a scheme stays as it is; a path is put on the file service. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return StringUtils.joinPaths(getFileServiceUrl(), url);
    }

    /** Download address of a stored file on the file service. */
    public static String getFileUrl(String id, String name) {
        return StringUtils.joinPaths(getFileServiceUrl(), "file-service/v1/download?uuid=" + id + "&name=" + Uri.encode(name));
    }

    /** Download address of a file stored by a web form, through the app's server. */
    public static String getH5FileUrl(String id) {
        return StringUtils.joinPaths(BaseApplication.getBaseUrl(), "file-service/v1/download?uuid=" + id);
    }

    private static InputStream open(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("content".equals(scheme) || "file".equals(scheme) || "android.resource".equals(scheme)) {
            return AbstractBasicApplication.app.getContentResolver().openInputStream(uri);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        return conn.getInputStream();
    }

    /** Copies what the address holds into out; out stays open. */
    public static boolean copyUrlToStream(String url, OutputStream out) {
        try (InputStream in = open(url)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "download failed: " + url + " " + e);
            return false;
        }
    }

    public static boolean downloadFile(String url, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean ok;
        try (OutputStream out = new FileOutputStream(file)) {
            ok = copyUrlToStream(url, out);
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) {
            file.delete();
        }
        return ok;
    }

    public static boolean download(String url, File file) {
        return downloadFile(url, file);
    }

    /** Downloads into dir/fileName; the file's path, or null. */
    public static String downloadFromUrl(String url, String dir, String fileName) {
        File file = new File(dir, fileName);
        return downloadFile(url, file) ? file.getAbsolutePath() : null;
    }

    public static String downloadFromUri(Uri uri, String dir, String fileName) {
        return downloadFromUrl(uri.toString(), dir, fileName);
    }

    public static String downloadFileFromUri(Uri uri, String dir, String fileName) {
        return downloadFromUri(uri, dir, fileName);
    }

    /** The text at the address (UTF-8), or null. */
    public static String fetchText(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!copyUrlToStream(url, out)) {
            return null;
        }
        try {
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap downloadBitmap(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!copyUrlToStream(url, out)) {
            return null;
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
