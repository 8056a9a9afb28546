// Stand-in for top.zibin.luban.Luban of Luban (not served by any registry): compresses a photo into
// a target folder. The image is read at the largest power-of-two reduction whose long side stays at
// least 1280 px, turned upright from its EXIF orientation, and written as JPEG (quality 60). Images
// under the ignoreBy size (KB), or that the filter refuses, are handed back unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
    private static final int LONG_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private File source;
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            source = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        /** Compresses the loaded file on a background thread; the listener hears on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener listener = compressListener;
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(source);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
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
            }, "Luban").start();
        }

        /** Compresses the image at the path now. */
        public File get(String path) throws IOException {
            return compress(new File(path));
        }

        private File compress(File file) throws IOException {
            String path = file.getAbsolutePath();
            if ((predicate != null && !predicate.apply(path)) || file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= LONG_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + ".jpg";
            File out = new File(dir, name);
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
