/*
 * Provides a per-installation identifier that is created once as a random hex UUID, stored in a
 * file and cached in a static field. getInstallationId picks the storage location by API level and
 * makes its directory. It then either writes a new id through writeNewInstallationId or reads the
 * stored one through readInstallationId.
 */
package com.lorsavio.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 安装唯一标识
 * 
 * 
 */
public abstract class InstallationId {
	public static String installationId;

	/**
	 * 获取本应用安装标识符
	 * 
	 * @param context
	 *            上下文
	 * @return String 安装标识ID，外部存储不可用时返回null
	 */
	public synchronized static String getInstallationId(Context context) {
		// The cache is filled only on success, so a null storage directory returns null uncached
		// and a later call tries again; synchronized keeps concurrent first calls from both
		// writing a new file.
		if (InstallationId.installationId == null) {
			File installation = null;
			// Below API 29 the file sits under the public Documents directory, in a subfolder
			// named by a string resource; from API 29 on it goes in the app-specific external
			// files directory.
			if (Build.VERSION.SDK_INT < 29) {
					File documentsDir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
					if (documentsDir == null) {
						return null;
					}
					installation = new File(
							documentsDir.getPath()
									+ File.separator + context.getString(R.string.sdcard_dir) + File.separator
									+ "Installation", "INSTALLATION");
			} else {
					File filesDir = context.getExternalFilesDir("Installation");
					if (filesDir == null) {
						return null;
					}
					installation = new File(filesDir,
							"INSTALLATION");
			}
			try {
				File parent = installation.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				if (!installation.exists()) {
					InstallationId.installationId = writeNewInstallationId(installation);
				} else {
					InstallationId.installationId = readInstallationId(installation);
				}
			} catch (Exception e) {
				// I/O failures are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		return InstallationId.installationId;
	}

	public static String readInstallationId(File installation)
			throws IOException {
		// The whole file is read and decoded with the default charset, without trimming.
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	public static String writeNewInstallationId(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = StringUtils.generateUuid();
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
		return id;
	}
}
