/*
 * File and media helpers for creating paths, copying, deleting, listing, reading text and bytes,
 * formatting sizes, handling extensions, picking collision-free names, and detecting and
 * thumbnailing videos. copyFile opens the source and passes it to writeStreamToFile, which closes
 * it. getAvailableFile delegates to getNumberedFile, which builds candidate names from
 * getFileNameWithoutExtension and getFileExtension. getVideoThumbnailByPath finds a MediaStore id
 * and passes it to getVideoThumbnailById. isVideoFile checks the shared videoExtensions map, and
 * formatFileSize relies on StringUtils for rounding.
 */
package com.lorsavio.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件工具类
 * 
 * 
 */
public abstract class FileUtils {

	/**
	 * Keys are upper-case extensions without the dot, and isVideoFile only checks whether a key is
	 * present, so the empty-string values carry no meaning; the map is public and mutable, so
	 * entries added elsewhere also count as video.
	 */
	public static Map videoExtensions = new HashMap();
	static {
		videoExtensions.put("MP4", "");
		videoExtensions.put("M4V", "");
		videoExtensions.put("3GP", "");
		videoExtensions.put("3GPP", "");
		videoExtensions.put("3G2", "");
		videoExtensions.put("3GPP2", "");
		videoExtensions.put("WMV", "");
		videoExtensions.put("RMVB", "");
		videoExtensions.put("MKV", "");
		videoExtensions.put("FLV", "");
		videoExtensions.put("AVI", "");
		videoExtensions.put("NAVI", "");
		videoExtensions.put("ASF", "");
		videoExtensions.put("MOV", "");
		videoExtensions.put("MPEG", "");
		videoExtensions.put("SWF", "");
	}

	/**
	 * 根据文件路径字符串创建文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param create
	 *            文件不存在时，是否新建
	 * @return File 文件路径对象
	 */
	public static File createFile(String filePath, boolean create) {
		File file = new File(filePath);

		// When create is true the whole path, including its last name, is made as a chain of
		// directories; otherwise only missing parent directories are made and the file itself is
		// not created, which requires filePath to have a parent component.
		if (create) {
			file.mkdirs();
		} else if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
			file = new File(file.getAbsolutePath());
		}

		return file;
	}

	/**
	 * 判断URI是否为简单的本地文件系统URI，即使用file协议，并且不包含authority和query等复杂参数
	 * 
	 * @param uri
	 * @return boolean
	 */
	public static boolean isPlainFileUri(URI uri) {
		// Each check rejects one feature, so a URI passes only if it is absolute, uses the file
		// scheme, has a scheme-specific part starting with a slash and a non-blank path, and has
		// no authority, query or fragment. For example, file:/sdcard/a.txt passes, while
		// file:/sdcard/a.txt?x=1 fails on the query.
		if (!uri.isAbsolute()) {
			return false;
		}
		if (!uri.getRawSchemeSpecificPart().startsWith("/")) {
			return false;
		}

		if (!"file".equals(uri.getScheme())) {
			return false;
		}

		if (StringUtils.isBlank(uri.getRawPath())) {
			return false;
		}

		if (uri.getRawAuthority() != null) {
			return false;
		}
		if (uri.getRawQuery() != null) {
			return false;
		}
		if (uri.getRawFragment() != null) {
			return false;
		}
		return true;
	}

	/**
	 * 读取文本文件内容，保留文件中读取到的换行符
	 * 
	 * @param is
	 *            文本输入流
	 * @return String 文本文件内容
	 */
	public static String readTextWithNewlines(InputStream is) {
		// Each line read gets a \n appended, so \r\n endings become \n and a last line without a
		// newline gains one. A read error ends the loop and returns the text read so far. The
		// caller's stream is closed here, and the platform default charset is used.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder text = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				text.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text.toString();
	}

	/**
	 * 复制文件
	 * 
	 * @param source
	 *            来源文件
	 * @param target
	 *            目标文件
	 * @return boolean 是否复制成功
	 */
	public static boolean copyFile(File source, File target) {
		// Null arguments or a missing source give false. Equal path strings give true without
		// copying, because opening the target for writing would truncate the source. The target's
		// parent directories are made first because FileOutputStream does not create them.
		if (source == null || target == null) {
			return false;
		}
		if (!source.exists()) {
			return false;
		}
		if (source.getPath().equals(target.getPath())) {
			return true;
		}
		if (!target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
		try {
			// writeStreamToFile closes this stream whether the copy succeeds or fails, so it is
			// not closed here.
			InputStream is = new FileInputStream(source);
			return writeStreamToFile(is, target);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 确保文件的父目录存在，若父目录不存在，则新建父目录
	 * 
	 * @param file
	 */
	public static void ensureParentDir(File file) {
		// A null file is ignored, but the file must have a parent component, because getParentFile
		// is dereferenced directly.
		if (file == null) {
			return;
		}
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 获取视频的缩略图
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @param kind
	 *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。 其中，MINI_KIND:
	 *            512 x 384，MICRO_KIND: 96 x 96
	 * @return Bitmap 指定大小的视频缩略图
	 */
	public static Bitmap createVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		// ThumbnailUtils first decodes a frame at the size class given by kind, then
		// extractThumbnail center-crops and scales it to width by height. OPTIONS_RECYCLE_INPUT
		// recycles the intermediate bitmap, so only the returned one is usable.
		Bitmap bitmap = null;
		// 获取视频的缩略图
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 *            要删除的文件
	 * @return boolean 是否删除成功
	 */
	public static boolean deleteFile(File file) {
		// A null file counts as already deleted. The result comes from checking existence after
		// the attempt, not from delete's return value. If delete throws, deleteOnExit is requested
		// and the same existence check decides the result.
		if (file == null) {
			return true;
		}
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception exc) {
			file.deleteOnExit();
			exc.printStackTrace();
		}
		if (file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * 递归删除目录及目录下的所有文件和文件夹
	 * 
	 * @param dir
	 *            要删除的文件夹
	 * @return boolean 是否删除成功
	 */
	public static boolean deleteRecursively(File dir) {
		// Empties dir depth-first: subdirectories are emptied by the recursive call and then
		// deleted along with plain files. dir itself is left in place, and the result is true when
		// a fresh listing finds it empty. A null or missing dir gives false, and a path that
		// cannot be listed, such as a plain file, gives true.
		if (dir == null || !dir.exists()) {
			return false;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteRecursively(f);
			}
			f.delete();
		}
		files = dir.listFiles();
		return files.length == 0;
	}

	/**
	 * 列出目录下的所有文件，不包括子目录
	 * 
	 * @param filePath
	 *            文件名路径
	 * @return ArrayList 文件列表
	 */
	public static ArrayList listFilesInDir(String filePath) {
		// Returns null, not an empty list, when the path is missing, is not a directory or cannot
		// be listed; an existing directory with no plain files gives an empty list of File objects
		// in listFiles order.
		ArrayList resultList = new ArrayList();
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		if (!file.isDirectory()) {
			return null;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return null;
		}
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory()) {
				resultList.add(files[i]);
			}
		}
		return resultList;
	}

	/**
	 * 读取指定文件的字节数组
	 * 
	 * @param file
	 *            文件对象
	 * @return
	 */
	public static byte[] readBytes(File file) {
		try {
			// A null or missing file yields a zero-length array, while any failure during reading
			// yields null, so callers can tell the two cases apart; the file is read in 1 KB
			// chunks.
			if (file == null || !file.exists()) {
				return "".getBytes("utf-8");
			}
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream arrayOutput = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			try {
				while ((n = fis.read(b)) != -1) {
					arrayOutput.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			arrayOutput.close();
			return arrayOutput.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化文件大小，文件大小的单位为kb, mb, gb, 单文件大小默认保留两位小数
	 * 
	 * @param size
	 *            要格式化的文件大小，单位是byte
	 * @return String 格式化后的字符串
	 */
	public static String formatFileSize(double size) {
		// Zero or negative sizes give 0KB. The value is divided by 1024 per unit but kept while
		// under 1000, so 1,048,576 bytes is 1024 KB and becomes 1.00MB, while 1,000,000 bytes is
		// 976.5625 KB and stays 976.56KB. Values of 1000 MB or more are shown in GB with no higher
		// unit.
		if (size <= 0) {
			return "0KB";
		}
		double kb = size / 1024;
		String unit = "KB";
		if (kb < 1000) {
			unit = "KB";
		} else {
			kb = kb / 1024;
			if (kb < 1000) {
				unit = "MB";
			} else {
				kb = kb / 1024;
				unit = "GB";
			}
		}
		return StringUtils.formatDecimalPlaces(kb, 2) + unit;
	}

	/**
	 * 获取文件的扩展名字符串，不包含点号
	 * 
	 * @param fileFullName
	 *            文件名全称字符串
	 * @return String 文件的扩展名
	 */
	public static String getFileExtension(String fileFullName) {
		if (fileFullName == null) {
			return null;
		}
		// Only a dot after the first character counts, so .bashrc and a name with no dot both give
		// null, and a trailing dot gives an empty string; for archive.tar.gz the last dot wins and
		// gz is returned.
		int dot = fileFullName.lastIndexOf(".");
		if (dot > 0) {
			return fileFullName.substring(dot + 1, fileFullName.length());
		}
		return null;
	}

	/**
	 * 返回创建文件后没有冲突的文件对象
	 * 
	 * @param intent
	 *            即将创建文件的对象
	 * @return File 创建文件后没有冲突的文件对象
	 */
	public static File getAvailableFile(File intent) {
		return getNumberedFile(intent, 1);
	}

	/**
	 * Tries name(number).ext in the same directory, counting up recursively until a free name is
	 * found, and returns the original unchanged when it does not exist. With photo.jpg and
	 * photo(1).jpg present, the result is photo(2).jpg. Suffixes are always built from the
	 * original name, so they do not stack.
	 */
	public static File getNumberedFile(File file, int number) {
		if (file.exists()) {
			String path = file.getParent();
			String fullname = file.getName();
			String name = getFileNameWithoutExtension(fullname);
			String ext = getFileExtension(fullname);
			ext = ext == null ? "" : "." + ext;
			File next = new File(path + File.separator + name + "(" + number
					+ ")" + ext);
			return next.exists() ? getNumberedFile(file, number + 1) : next;
		}
		return file;
	}

	/**
	 * 获取文件名称，文件名称不包含后缀
	 * 
	 * @param fileFullName
	 *            文件的全名
	 * @return String 文件除后缀外的文件名
	 */
	public static String getFileNameWithoutExtension(String fileFullName) {
		if (fileFullName == null) {
			return null;
		}
		// Follows the same dot rule as getFileExtension: .bashrc and a dotless name come back
		// whole, and archive.tar.gz gives archive.tar.
		int dot = fileFullName.lastIndexOf(".");
		if (dot > 0) {
			return fileFullName.substring(0, dot);
		}
		return fileFullName;
	}

	/**
	 * Asks MediaStore for the stored MINI_KIND thumbnail of the given video id, decoded as RGB_565
	 * without dithering, which uses two bytes per pixel.
	 */
	public static Bitmap getVideoThumbnailById(Context context, ContentResolver cr,
			int videoId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
				MediaStore.Images.Thumbnails.MINI_KIND, options);
		return bitmap;
	}

	/**
	 * 根据视频的路径获取视频的缩略图
	 * 
	 * @param context
	 *            上下文
	 * @param path
	 *            视频路径
	 * @return Bitmap 视频的缩略图
	 */
	public static Bitmap getVideoThumbnailByPath(Context context, String path) {
		// Looks up the external-storage video row whose _data column equals path exactly, takes
		// the first match's id and passes it to getVideoThumbnailById; no match gives null, and
		// the cursor is closed on both paths before decoding.
		ContentResolver cr = context.getContentResolver();

		String[] projection = { MediaStore.Video.Media._ID };
		String selection = "_data = ?";
		String[] selectionArgs = { path };

		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		int videoId = cursor.getInt(cursor
				.getColumnIndex(MediaStore.Video.Media._ID));
		cursor.close();
		Bitmap bitmap = getVideoThumbnailById(context, cr, videoId);
		return bitmap;
	}

	/**
	 * 根据MimeType和文件扩展名判断文件是否为视频文件,MimeType不为空，优先根据MimeType判断
	 * 
	 * @param ext
	 *            文件扩展名
	 * @param mimeType
	 *            文件的MimeType
	 * @return boolean 文件是否为视频文件
	 */
	public static boolean isVideoFile(String ext, String mimeType) {
		// With a non-blank MIME type, a top-level type of video in any case is enough; otherwise,
		// or when the MIME type is blank, the upper-cased extension must be a key of
		// videoExtensions. So (mkv, application/octet-stream) is true through the extension, and
		// (txt, video/mp4) is true through the MIME type.
		if (StringUtils.isBlank(mimeType)) {
			// 如果MimeType为空，则根据扩展名判断是否为视频文件
			if (StringUtils.isBlank(ext)) {
				return false;
			}
			ext = ext.toUpperCase();
			if (videoExtensions.get(ext) != null) {
				return true;
			}
			return false;
		}
		String mime = mimeType.split("/")[0];
		mime = mime.toLowerCase();
		if ("video".equals(mime)) {
			return true;
		}
		if (StringUtils.isBlank(ext)) {
			return false;
		}
		ext = ext.toUpperCase();
		if (videoExtensions.get(ext) != null) {
			return true;
		}
		return false;
	}

	/**
	 * 读取asset目录下的文件内容，不保留文件中的换行符
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return String
	 */
	public static String readAssetFile(Context context, String fileName) {
		// Any failure opening or reading the asset gives null; the returned content has its line
		// breaks removed.
		String text = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			text = readTextWithoutNewlines(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 读取文本文件内容，删除文件中读取到的换行符
	 * 
	 * @param is
	 *            文本输入流
	 * @return String 文本文件内容
	 */
	public static String readTextWithoutNewlines(InputStream is) {
		// Closing the reader also closes the caller's stream. A read error returns the text read
		// up to that point, and the platform default charset is used.
		InputStreamReader ir = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(ir);
		StringBuilder text = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Line breaks are dropped rather than replaced, so "a\nb" becomes "ab".
				text.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text.toString();
	}

	/**
	 * 向文件中追加内容
	 * 
	 * @param file
	 *            要写入内容的文件
	 * @param content
	 *            写入的内容
	 */
	public static void appendToFile(File file, String content) {
		// Opens the file in append mode, so existing content is kept, and the writer uses the
		// platform default charset; exceptions are printed and not rethrown.
		try {
			FileOutputStream out = new FileOutputStream(file, true);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			try {
				writer.append(content);
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * 将输入流的内容写入到文件
	 * 
	 * @param is
	 *            输入流
	 * @param file
	 *            写入内容的文件
	 * @return boolean 是否写入成功
	 */
	public static boolean writeStreamToFile(InputStream is, File file) {
		// Copies in 5 KB chunks into file, which is created or truncated. Both streams, including
		// the caller's input stream, are closed in finally. True means the copy and flush
		// completed; false means an exception occurred, possibly after part of the data was
		// written.
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(is);
			bos = new BufferedOutputStream(
					new FileOutputStream(file));
			byte[] buf = new byte[1024 * 5];
			int len;
			while ((len = bis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			bos.flush();
			return true;
		} catch (Exception exc) {
			exc.printStackTrace();
			return false;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
