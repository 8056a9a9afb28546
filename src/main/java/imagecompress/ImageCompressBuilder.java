/*
 * Keeps the options and the loaded file list as builder state, shared by get and by the worker
 * thread that launch starts. get holds all the image work: a bounds-only decode, power-of-two
 * subsampling, exact scaling, JPEG output to a temporary file and a rename into place. launch
 * calls get once per loaded file in load order and reports each outcome separately, so the
 * listener sees one call per file and no final one. Options and files should be settled before
 * launch, because the worker reads them while it runs.
 */
package imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import compress.CompressListener;

/**
 * 图片压缩：大于ignoreBy(KB)且通过filter的图片按长边不超过1280缩放，以JPEG写到目标目录，
 * 文件名由renameListener给出，否则用时间戳；其余图片原样返回。
 * get(path)同步压缩一张；launch()在后台压缩load的文件，结果在主线程回调。
 */
public class ImageCompressBuilder {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private final List<File> files = new ArrayList<>();
    /**
     * Size threshold in KB, compared as ignoreBy * 1024L bytes. A value of 100 means files of
     * 102400 bytes or less are returned untouched.
     */
    private int ignoreBy = 100;
    private String targetDir;
    private PathFilter filter;
    private FileRenamer renamer;
    private CompressListener listener;

    private ImageCompressBuilder(Context context) {
        this.context = context;
    }

    public static ImageCompressBuilder with(Context context) {
        return new ImageCompressBuilder(context);
    }

    public ImageCompressBuilder load(File file) {
        files.add(file);
        return this;
    }

    public ImageCompressBuilder ignoreBy(int sizeKb) {
        this.ignoreBy = sizeKb;
        return this;
    }

    public ImageCompressBuilder setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressBuilder filter(PathFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressBuilder setRenameListener(FileRenamer renamer) {
        this.renamer = renamer;
        return this;
    }

    public ImageCompressBuilder setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public File get(String path) throws IOException {
        File source = new File(path);
        // A missing file has length 0, so it comes back unchanged instead of failing.
        if ((filter != null && !filter.apply(path)) || source.length() <= ignoreBy * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while a halved decode would still reach MAX_SIDE. A 5000 px long side
        // stops at sample 2, which decodes to about 2500 px; the scaling below then brings it to
        // 1280.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Long arithmetic keeps width times 1280 from overflowing int. A 2500 by 1875 bitmap
            // becomes 1280 by 960, and Math.max keeps a very thin side at least 1 px.
            int w = Math.max(1, (int) ((long) bitmap.getWidth() * MAX_SIDE / longSide));
            int h = Math.max(1, (int) ((long) bitmap.getHeight() * MAX_SIDE / longSide));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled while
            // it is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        String name = renamer != null ? renamer.rename(path) : System.currentTimeMillis() + ".jpg";
        File target = new File(dir, name);
        // 压缩到原文件时先写临时文件，避免边读边写
        File temp = new File(dir, name + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            // onStart runs on the calling thread, before the worker starts.
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An IOException for one file is reported, and the loop moves on to the next file.
                for (final File file : files) {
                    try {
                        final File result = get(file.getPath());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
