/*
 * Static bitmap helpers, grouped by job. Memory-aware decoding reads the bounds first, then
 * samples down by a power of two. Transforms cover scale, rotate, mirror and text watermark,
 * alongside JPEG saving and several compression paths. Builders produce image and avatar URLs and
 * comma-joined location strings. Each sampled decoder fills a BitmapFactory.Options in a
 * bounds-only pass, gets inSampleSize from computeInSampleSize, then decodes again with the same
 * options. The folder image_common_tempdir is filled by compressImageToTemp and emptied by
 * clearImageTempDir, and image size and quality settings come from getImageProperties with
 * defaults filled in.
 */
package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.R;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import compress.CompressListener;
import imagecompress.FileRenamer;
import imagecompress.ImageCompressBuilder;
import imagecompress.PathFilter;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用图片工具类
 */
public abstract class ImageHelper {

    /**
     * Counts pixels whose red, green and blue are each at most 51 and returns true when they make
     * up at least 90% of all pixels. Each pixel is read with getPixel, so cost grows with width
     * times height.
     */
    public static boolean isMostlyBlack(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int count = 0;
        int count2 = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = bitmap.getPixel(j, i);
                if (Color.red(pixel) <= 51 && Color.green(pixel) <= 51 && Color.blue(pixel) <= 51) {
                    count++;
                }
                count2++;
            }
        }
        // The threshold uses integer math and rounds down. For a 10x10 bitmap 90 dark pixels are
        // needed; for 15 pixels, 15*9/10 = 13.
        return count >= count2 * 9 / 10;
    }

    /**
     * 清空外部存储与内部存储中的通用图片临时目录
     */
    public static void clearImageTempDir(Context context) {
        // A null context just returns, and nothing is deleted.
        if (context == null) {
            return;
        }
        final Context ctx = context;
        Context ctxRif = ctx;

        File imgTempDir = null;
        // getExternalFilesDir returns null when external storage is unavailable, hence the null
        // check before deleting.
        imgTempDir = ctxRif.getExternalFilesDir("image_common_tempdir");
        if (null != imgTempDir) {
            FileUtils.deleteRecursively(imgTempDir);
        }
        // 清理内部存储
        File emmTempDir = ctxRif.getFilesDir();
        // The same folder name under internal storage is removed as well, so both copies of the
        // temp area are cleared.
        File interalImgDir = new File(emmTempDir, "image_common_tempdir");
        FileUtils.deleteRecursively(interalImgDir);
    }

    /**
     * Two-pass decode. The first pass reads only outWidth and outHeight without allocating pixels,
     * and the second decodes at the reduced size chosen by computeInSampleSize.
     */
    public static Bitmap decodeSampledByteArray(byte[] data, int reqWidth,
                                                int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Calculate inSampleSize
        options.inSampleSize = computeInSampleSize(options, reqWidth,
                reqHeight);

	      if(DebugLog.debugEnabled){
	          DebugLog.logMessage("ImageHelper", "img:" + reqWidth + "-" + reqHeight + ",inSampleSize="
                  + options.inSampleSize);
	      }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decodeByteArray(byte[] data) {
        // Full-size decode with no sampling. BitmapFactory returns null when the bytes are not a
        // decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 对大图先优化采样大小,再解码图片
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth,
                                           int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass pattern for a file path. The second pass goes through decodeFileSafe,
        // which clears inJustDecodeBounds and returns null instead of throwing on
        // OutOfMemoryError.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = computeInSampleSize(options, reqWidth,
                reqHeight);

		if(DebugLog.debugEnabled){
        DebugLog.logMessage("ImageHelper", "img:" + reqWidth + "-" + reqHeight + ",inSampleSize="
                + options.inSampleSize);
		}
        // Decode bitmap with inSampleSize set
        return decodeFileSafe(pathName, options);

    }

    /**
     * 对大图先优化采样大小,再解码图片
     */
    public static Bitmap decodeSampledFileArgb(String pathName, int reqWidth,
                                               int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Identical to decodeSampledFile except that decodeFileArgb8888 returns a mutable
        // ARGB_8888 copy of the sampled bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = computeInSampleSize(options, reqWidth,
                reqHeight);

		if(DebugLog.debugEnabled){
        DebugLog.logMessage("ImageHelper", "img:" + reqWidth + "-" + reqHeight + ",inSampleSize="
                + options.inSampleSize);
		}
        // Decode bitmap with inSampleSize set
        return decodeFileArgb8888(pathName, options);
    }

    /**
     * 对大图先优化采样大小,再解码图片
     */
    public static Bitmap decodeSampledFileDescriptor(FileDescriptor fd,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The descriptor variant decodes directly and, unlike the path variants, does not catch
        // OutOfMemoryError.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize
        options.inSampleSize = computeInSampleSize(options, reqWidth,
                reqHeight);

        if(DebugLog.debugEnabled){
        DebugLog.logMessage("ImageHelper", "img:" + reqWidth + "-" + reqHeight + ",inSampleSize="
                + options.inSampleSize);
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);

    }

    /**
     * 计算图片采样大小
     */
    public static int computeInSampleSize(BitmapFactory.Options options,
                                           int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // options must come from a bounds-only decode so that outWidth and outHeight hold the
        // source size.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling is chosen only when the image exceeds the request on at least one side;
        // otherwise the result stays 1.
        if (height > reqHeight || width > reqWidth) {

            // A requested size of zero or less gives a ratio of -1, meaning that side places no
            // limit.
            final int heightRatio = reqHeight > 0 ? Math.round((float) height
                    / (float) reqHeight) : -1;
            final int widthRatio = reqWidth > 0 ? Math.round((float) width
                    / (float) reqWidth) : -1;

            if (heightRatio < 0 && widthRatio < 0) {
                inSampleSize = 1;
            } else {
                // Picks the larger of the two ratios and ignores a side marked -1. For 4000x3000
                // against 1000x1000, widthRatio 4 and heightRatio 3 give 4.
                if (heightRatio < 0 || widthRatio >= 0
                        && heightRatio <= widthRatio) {
                    inSampleSize = widthRatio;
                } else {
                    inSampleSize = heightRatio;
                }
            }
        }
        // A ratio can round to 0. For example, width 100 against reqWidth 300 with reqHeight 0
        // gives widthRatio 0, which is clamped to 1.
        if(inSampleSize<=0){
            inSampleSize = 1;
        }
        // Rounds up to a power of two: 3 becomes 4, 5 becomes 8, and 4 stays 4. This reduces by at
        // least the computed ratio.
        if (inSampleSize > 1) {
            // 向上取整为不小于inSampleSize的最小的2的幂次方
            int max = 2;
            while (inSampleSize > max) {
                max <<= 1;
            }
            inSampleSize = max;

        }
        return inSampleSize;
    }

    /**
     * Scales both axes by zoom with filtering into a new bitmap. For example, 0.5 turns 800x600
     * into 400x300.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float zoom) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(zoom, zoom);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns the input unchanged for 0 degrees or a null bitmap. Otherwise it rotates about the
     * centre, and createBitmap sizes the result to the rotated bounds, so 90 degrees turns 800x600
     * into 600x800.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap bmp = bitmap;
        if (degrees != 0 && bmp != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, bmp.getWidth() / 2,
                    bmp.getHeight() / 2);
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), m, true);
        }
        return bmp;
    }

    /**
     * Scaling x by -1 mirrors left to right. createBitmap shifts the result back into view, so the
     * output keeps the source size.
     */
    public static Bitmap flipHorizontal(Bitmap srcBitmap) {
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();

        Matrix m = new Matrix();
        m.postScale(-1, 1); // 镜像水平翻转
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, w, h, m, true);
        return dstBitmap;
    }

    /**
     * Recursively cuts text into pieces of at most 20 characters, appended in order. A
     * 45-character string adds pieces of 20, 20 and 5, and an empty string adds one empty entry.
     */
    public static void splitTextIntoList(String text, List<String> list) {
        int split = 20;
        if (text.length() > split) {
            list.add(text.substring(0, split));
            splitTextIntoList(text.substring(split), list);
        } else {
            list.add(text);
        }
    }

    /**
     * Rotates the canvas about the text origin, draws, then rotates back, so later drawing on the
     * same canvas is not tilted.
     */
    public static void drawRotatedText(Canvas canvas, String text, float x,
                                       float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * 文字水印
     */
    public static Bitmap addTextWatermark(Bitmap src, String markText,
                                          int bgColor) {

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dest);

        Paint paint = new Paint();
        paint.setColor(bgColor);
        // Text size scales with width: 372 px gives 16 and 744 px gives 32. Anything narrower is
        // held at 16.
        float vsize = w / 372f * 16;
        if (vsize < 16) {
            vsize = 16;
        }
        paint.setTextSize(vsize);

        canvas.drawBitmap(src, 0, 0, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Holds the full line height (descent minus ascent, rounded up), used as the spacing
        // between watermark lines.
        int ascent = (int) Math.ceil(fm.descent - fm.ascent);

        int x = 0;
        // Each comma-separated part is wrapped at 20 characters on its own, so a line never spans
        // two parts.
        String[] texts = markText.split(",");
        List<String> list = new ArrayList<String>();
        for (String s : texts) {
            splitTextIntoList(s, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            drawRotatedText(canvas, list.get(i).trim(), x, h - (list.size() - i) * ascent - 5, paint, 0);
        }
        canvas.save();
        canvas.restore();

        return dest;
    }

    /**
     * Decodes only the bounds and compares the integer quotient of each side by the other against
     * 2. 1000x3000 gives 3 and returns true; 1000x2500 gives 2 and returns false.
     */
    public static boolean isExtremeAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        boolean ret = false;
        ret = height / width > 2;
        if (ret) {
            return ret;
        }
        ret = width / height > 2;

        return ret;
    }

    /**
     * Deletes any existing file, creates missing parent folders and writes JPEG at the given
     * quality (0–100). Returns the compress result, or false for a null path or any exception;
     * flush and close errors are only printed.
     */
    public static boolean saveBitmapToFile(Bitmap bmp, File path, int quality) {
        if (path == null) {
            return false;
        }
        if (path.exists()) {
            path.delete();
        }
        boolean ret = false;
        FileOutputStream fOut = null;
        try {
            File file = path.getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }

            fOut = new FileOutputStream(path);
            ret = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ret ? true : false;
    }

    /**
     * Like saveBitmapToFile but without deleting or creating folders. FileOutputStream truncates
     * an existing file, and a missing parent folder makes it throw, so the result is false.
     */
    public static boolean saveBitmapToPath(Bitmap bmp, String path, int quality) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean ret = false;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(path);
            ret = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ret ? true : false;
    }

    /**
     * Inflates icon_marker, sizes its ImageView in dp only when both sizes are positive (otherwise
     * the layout's own size stays), sets the image and renders the view into an AMap marker
     * descriptor.
     */
    public static BitmapDescriptor createMarkerIcon(Context context,
                                                    int markerImgId, int withDp, int heightDp) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.icon_marker, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.marker_pic);
        if (withDp > 0 && heightDp > 0) {
            int w = DensityUtils.dp2px(context, withDp);
            int h = DensityUtils.dp2px(context, heightDp);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            imageView.setLayoutParams(lp);
        }
        imageView.setImageResource(markerImgId);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Always performs a full decode whatever inJustDecodeBounds held. It returns null instead of
     * throwing on OutOfMemoryError, and BitmapFactory also returns null for an undecodable file.
     */
    public static Bitmap decodeFileSafe(String pathName, BitmapFactory.Options options) {
        try {
            // 设置inJustDecodeBounds为false
            options.inJustDecodeBounds = false;
            // 再次解码文件
            return BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            // 捕获和记录内存溢出异常
            DebugLog.error("ImageHelper", "decodeFile时内存溢出");
            return null;
        }
    }

    public static Bitmap decodeFileArgb8888(String pathName, BitmapFactory.Options options) {
        try {
            // 设置inJustDecodeBounds为false
            options.inJustDecodeBounds = false;
            // 再次解码文件
            Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
            if (bitmap == null) {
                return null;
            }
            // Both the decoded bitmap and its copy exist at this point. An OutOfMemoryError during
            // the copy is caught below and yields null.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);

        } catch (OutOfMemoryError e) {
            // 捕获和记录内存溢出异常
            DebugLog.error("ImageHelper", "decodeFile时内存溢出");
            return null;
        }
    }

    /**
     * The tenant comes from the stored "tenantId" value, or an empty string when none is stored.
     */
    public static String buildCachedImageUrl(String imgKey, boolean isThumbnail) {
        String baseUrl = buildImageCacheBaseUrl();
        String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
        return buildImageUrl(baseUrl, imgKey, tenantId, isThumbnail);
    }

    /**
     * The time parameter is formatted to the minute, so the built URL changes once per minute.
     */
    public static String buildAvatarUrl(String imgGuid) {
        StringBuilder buffer = new StringBuilder();

        buffer.append(StringUtils.joinPaths(BaseApplication.getBaseUrl(),
                "message-service/get-avator?t-guid="));
        String tenentId = BaseApplication.getTenantId();
        buffer.append(tenentId)
                .append("&image-guid=")
                .append(imgGuid)
                .append("&time=")
                .append(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));

        return buffer.toString();

    }


    /**
     * Builds the query suffix and joins it after baseUrl. For key "abc", tenant "t1" and thumbnail
     * true the suffix is "abc.jpg&tenantId=t1&thumbnail=true".
     */
    public static String buildImageUrl(String baseUrl, String imgKey, String tenantId, boolean isThumbnail) {
        StringBuilder buffer = new StringBuilder()
                .append(imgKey)
                .append(".jpg&tenantId=")
                .append(tenantId)
                .append("&thumbnail=")
                .append(isThumbnail);
        return StringUtils.joinPaths(baseUrl, buffer.toString());
    }

    public static String buildImageCacheBaseUrl() {
        return StringUtils.joinPaths(BaseApplication.getBaseUrl(), "sfa/oss/web/mobi/image.mvc?key=imgcache/");
    }

    /**
     * Compresses into the external image_common_tempdir, the folder clearImageTempDir removes.
     * Returns the original file when that folder is unavailable or an IOException occurs. The
     * filter accepts any non-empty path.
     */
    public static File compressImageToTemp(Context context, File file) {
        try {
            File file1 = context.getExternalFilesDir("image_common_tempdir");
            if (file1 == null) {
                return file;
            }
            return ImageCompressBuilder.with(context).ignoreBy(200).setTargetDir(file1.getPath()).filter(new PathFilter() {
                @Override
                public boolean apply(String path) {
                    return !TextUtils.isEmpty(path);
                }
            }).get(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Runs asynchronously through launch and reports through compressListener. The target is the
     * file's own folder and the rename returns its original name, so the output lands on the
     * original path. Returns without work when there is no parent folder.
     */
    public static void compressImageInPlace(Context context, File originalFile , CompressListener compressListener) {
        File file = originalFile.getParentFile();
        if (file == null) {
            return;
        }
        ImageCompressBuilder.with(context).load(originalFile).ignoreBy(10).setTargetDir(file.getPath()).filter(new PathFilter() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path);
            }
        }).setRenameListener(new FileRenamer() {
            @Override
            public String rename(String filePath) {
                return originalFile.getName();
            }
        }).setCompressListener(compressListener).launch();
    }

    public static File compressImage(Context context, File file) {
        try {
            // Limits output to 720x720 JPEG at quality 100 and returns the original file if
            // compression throws IOException.
            return new Compressor(context).setMaxWidth(720).setMaxHeight(720).setQuality(100).setCompressFormat(Bitmap.CompressFormat.JPEG).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Reads the stored image_properties JSON and fills any missing key with a default. The
     * defaults are side 720, quality 100, source quality 90, black check false, high quality true
     * and source submit false. A key that is present keeps its value even if null, and the filled
     * object is not stored back.
     */
    public static JSONObject getImageProperties() {
        Integer defaultSide = 720;
        Integer defaultQualitySrc = 90;
        Integer defaultQuality = 100;
        JSONObject prop = DbEditor.INSTANCE.getJson("image_properties");
        if (prop == null) {
            prop = new JSONObject();
            prop.put("image_side" , defaultSide);
            prop.put("image_quality", defaultQuality);
            prop.put("image_quality_src", defaultQualitySrc);
            prop.put("image_checkblack", false);
            prop.put("image_high_quality", true);
            prop.put("image_src_submit", false);
        } else {
            if(! prop.containsKey("image_side")){
                prop.put("image_side" , defaultSide);
            }
            if(! prop.containsKey("image_quality")){
            prop.put("image_quality", defaultQuality);
        }
            if(! prop.containsKey("image_quality_src")){
            prop.put("image_quality_src", defaultQualitySrc);
        }
            if(! prop.containsKey("image_checkblack")){
            prop.put("image_checkblack", false);
        }

            if(! prop.containsKey("image_high_quality")){
                prop.put("image_high_quality", true);
            }

            if(! prop.containsKey("image_src_submit")){
                prop.put("image_src_submit", false);
            }

        }
        return prop;
    }

    /**
     * Base URL comes from the prop_fileservice_url config value (empty if absent), whereas
     * buildShowImageUrl uses the application base URL.
     */
    public static String buildShowImageUrlFromProp(String imgId) {
        return StringUtils.joinPaths(
                ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app,
                        "prop_fileservice_url",
                        ""),
                "file-service/ui/show_jpg?uuid=" + imgId);
    }

    public static String buildShowImageUrl(String imgId) {
        return StringUtils.joinPaths(BaseApplication.getBaseUrl(), "file-service/ui/show_jpg?uuid=" + imgId);
    }

    /**
     * 传入原来的地点码(为空时取当前时间),然后附加定位地点信息
     */
    public static String buildLocationParam(String original, LocationInfo info) {
        // A null original is replaced by TimeUtil.getNetDateTime(), so the result always starts
        // with a value.
        if (original == null) {
            original = TimeUtil.getNetDateTime();
        }
        original = "" + original;
        // The address is appended only when the location is non-empty and has a detail address.
        // Original "A" with address "B" gives "A,B".
        if (info != null && !info.isEmptyLocate()) {
            if (info.isHasDetailAddr()) {
                original = original + "," + info.getAddress();
            }
        }
        return original;
    }

    /**
     * 传入原来的地点码(为空时取当前时间),然后附加定位地点信息和额外信息
     */
    public static String buildLocationParamWithExtra(String original, LocationInfo info, boolean isPref , String extraSecond) {
        if (original == null) {
            original = TimeUtil.getNetDateTime();
        }
        original = "" + original;
        if (info != null && !info.isEmptyLocate()) {
            if (info.isHasDetailAddr()) {
                original = original + "," + info.getAddress();
            }
        }

        // With original "A", address "B" and extra "C", isPref gives "C,A,B"; otherwise the result
        // is "A,B,C". An empty extra is skipped.
        if(! TextUtils.isEmpty(extraSecond)){
            if(isPref){
                original = extraSecond + "," + original;
            } else {
                original = original + "," + extraSecond;
            }
        }
        return original;
    }

    /**
     * Same joining as buildLocationParamWithExtra with a plain string in place of the address.
     * ("A", "B", false, "C") gives "A,B,C", and empty extras are skipped.
     */
    public static String buildCombinedParam(String original, String extraFirst, boolean isPref , String extraSecond) {
        if (original == null) {
            original = TimeUtil.getNetDateTime();
        }
        original = "" + original;

        if(! TextUtils.isEmpty(extraFirst)) {
            original = original + "," + extraFirst;
        }
        if(! TextUtils.isEmpty(extraSecond)){
            if(isPref){
                original = extraSecond + "," + original;
            } else {
                original = original + "," + extraSecond;
            }
        }
        return original;
    }

}
