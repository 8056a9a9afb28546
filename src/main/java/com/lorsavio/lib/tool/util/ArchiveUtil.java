package com.lorsavio.lib.tool.util;

import com.lorsavio.utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip packages of the web pages: downloaded, then unpacked into a folder that then holds exactly
 * the package's files.
 */
public abstract class ArchiveUtil {

    /** Downloads the zip at url and unpacks it into destDir; false when either step fails. */
    public static boolean downloadAndExtract(String url, File destDir) {
        File zip = new File(destDir.getParentFile(), destDir.getName() + ".zip.tmp");
        try {
            if (!DownloadUtil.downloadFile(url, zip)) {
                return false;
            }
            deleteAll(destDir);
            return extract(zip, destDir);
        } finally {
            zip.delete();
        }
    }

    /** Unpacks zip into destDir; entries that would land outside destDir are refused. */
    public static boolean extract(File zip, File destDir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            String root = destDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            DebugLog.error("ArchiveUtil", "extract failed: " + zip + " " + e);
            return false;
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
