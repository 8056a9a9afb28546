/*
 * Shows an image clipped to an oval or rounded rectangle, loaded from a URL, a file or a bitmap,
 * with a coloured initial-letter placeholder when nothing can be shown. URL loads take one of two
 * paths. With caching on, loadImage hands the URL to ImageLoader with a MyTarget. Otherwise, and
 * for any loadUrl call, the work runs on a shared thread pool that reads the caches under a
 * per-URL lock and posts the result back only if the view's tag still equals that URL. The
 * setImage...WithCheck and setMyImage... methods clear the tag first, so a late async result is
 * dropped. Failures fall back to showDefaultImage, which picks a colour, a resource or a generated
 * placeholder saved under imageDir.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.cache.BitmapCacheHelper;
import com.lorsavio.lib.tool.cache.BitmapLruCacheMgr;
import com.jakewharton.disklrucache.DiskLruCache;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.LockManager;
import com.lorsavio.utils.StringUtils;

import imageloader.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 可以设置区域外背景色为圆形或者圆角的imageview
 */
public class CommonImageView extends AppCompatImageView {
    private final static String TAG = "CommonImageView";

    /**
     * Shared DST_IN mode: drawing the mask with it keeps only the layer pixels where the mask is
     * opaque, so the image outside the shape becomes transparent.
     */
    public static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Stroke rectangle and paint are created on the first circular draw with the stroke width set
     * at that time, and are reused afterwards.
     */
    public RectF strokeRect;
    public Paint strokePaint;
    //缺省背景颜色
    public Integer defaultBgColor;
    //占位背景颜色
    public final String[] placeholderColors = new String[]{
            "#cbc1dc", "#f45d8b", "#5cc9f4", "#4cc0ab", "#fe6b4d",
            "#69c66d", "#ffee26", "#88aa04", "#fe943e"};
    //头像占位文字
    public String text;
    //用于选取占位颜色及占位文件名的号码
    public String phone;
    public Context context;
    /**
     * Built at the view's current size on the first circular draw and rebuilt only when null or
     * recycled.
     */
    public Bitmap maskBitmap;
    public Paint maskPaint;
    //缺省头像背景图
    public int defaultImageResId;
    //设置镂空区域背景色
    public int circularBgColor;
    //背景图
    public int backgroundResId;
    //是否圆角
    public boolean circularImage = false;
    //圆角模式
    public int circularMode = 1;
    //圆角半径
    public float circularRadius = 10;
    //边框宽度
    public float strokeWidth;
    /**
     * One target per source kind: urlTarget is reused across loadImage calls with its imageUrl
     * updated each time, while fileTarget carries no URL and so never saves to cacheDir.
     */
    public MyTarget urlTarget;
    public MyTarget fileTarget;
    // 基础画笔
    public Paint basePaint = new Paint();
    // 创建一个文本画笔。
    public Paint textPaint = new Paint();
    /**
     * Directory used by MyTarget and the async loader while saveToDir is on; only
     * setSaveToDir(true, ...) assigns it.
     */
    public String cacheDir;
    /**
     * Where generated placeholders are stored, one file per initial and phone; chosen in the
     * constructor.
     */
    public String imageDir;
    public boolean saveToDir = false;
    /**
     * Start as the default memory cache and a disk cache named after TAG; initPortraitCache swaps
     * both for the shared Portrait caches.
     */
    public BitmapLruCacheMgr memoryCache;
    public DiskLruCache diskCache;
    /**
     * When false, loadImage goes through loadUrl, and loadUrl skips the memory lookup and passes
     * no caches to the loader.
     */
    public boolean cacheEnabled = true;
    public LockManager lockManager;
    /**
     * One cached thread pool shared by every instance for loadBitmapAsync.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guards initPortraitCache so the Portrait caches are opened once per view.
     */
    public boolean cacheInitialized = false;

    public CommonImageView(Context context) {
        this(context, null);
    }

    /**
     * Attributes and caches are set up first. imageDir is then placed in external app storage, or
     * in the internal files directory when getExternalFilesDir returns null.
     */
    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //初始化属性
        initAttrs(context, attrs);
        //建立图片目录
        File dir = AbstractBasicApplication.app.getExternalFilesDir("commom_img");
        if (dir != null) {
            imageDir = dir.getPath();
        } else {
            imageDir = AbstractBasicApplication.app.getFilesDir().getAbsolutePath() + "/commom_img";
        }
        FileUtils.createFile(imageDir, true);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //获取属性
        if (attrs != null) {
            // Attributes missing from XML keep the defaults: mode 1, radius 10 dp, not circular,
            // no resources.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonImageView);
            backgroundResId = typedArray.getResourceId(R.styleable.CommonImageView_backgroundResId, 0);
            defaultImageResId = typedArray.getResourceId(R.styleable.CommonImageView_defaultImageResId, 0);
            circularMode = typedArray.getInt(R.styleable.CommonImageView_circularMode, 1);
            circularRadius = typedArray.getFloat(R.styleable.CommonImageView_circularRadius, 10);
            circularImage = typedArray.getBoolean(R.styleable.CommonImageView_isCircularMode, false);
            typedArray.recycle();
        }
        basePaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        memoryCache = BitmapLruCacheMgr.getDefault();
        lockManager = LockManager.getInstance();
        // 1024 * 1024 * 10 = 10,485,760 bytes for the disk cache.
        diskCache = BitmapCacheHelper.openDiskCache(context, TAG, 1024 * 1024 * 10);
    }

    /**
     * 创建一个圆角或者圆形的遮罩图片，用于剪切bitmap
     */
    public final Bitmap createMaskBitmap() {
        int width = getWidth();
        int height = getHeight();
        // Bitmap.createBitmap throws when the view has zero width or height, for example before
        // layout; onDraw catches it.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        RectF oval = new RectF(0, 0, width, height);
        // Mode 1 fills the whole bounds with an ellipse, so a non-square view gets an oval rather
        // than a circle. Any other mode draws a rounded rectangle whose radius is circularRadius
        // in dp, converted to pixels.
        if (circularMode == 1) {
            canvas.drawOval(oval, paint);
        } else {
            float radiusInDp = DensityUtils.dpToPx(context, circularRadius);
            canvas.drawRoundRect(oval, radiusInDp, radiusInDp, paint);
        }
        return mask;
    }

    public static boolean isSaveToDir(CommonImageView commonImageView) {
        return commonImageView.saveToDir;
    }

    /**
     * Turning saving off keeps the previous cacheDir, but every reader checks saveToDir first.
     */
    public void setSaveToDir(boolean saveToDir, String cacheDir) {
        this.saveToDir = saveToDir;
        if (saveToDir) {
            this.cacheDir = cacheDir;
        }
    }

    public static String getCacheDir(CommonImageView commonImageView) {
        return commonImageView.cacheDir;
    }

    public static LockManager getLockManager(CommonImageView commonImageView) {
        return commonImageView.lockManager;
    }

    public static void showDefault(CommonImageView commonImageView) {
        commonImageView.showDefaultImage();
    }

    /**
     * 清除头像缓存
     */
    public static void clearPortraitCache(Context context) {
        // Static, so it acts on the Portrait caches shared by every view that called
        // initPortraitCache.
        BitmapLruCacheMgr.getInstance("Portrait").clear();
        BitmapCacheHelper.closeCache(context, "Portrait");
    }

    /**
     * Stores the bitmap in memory under the raw key and removes any disk entry for it, so the disk
     * cache holds no older copy for that key. A null key or bitmap is ignored.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null)
            return;
        if (memoryCache != null)
            memoryCache.put(key, bitmap);
        if (diskCache != null) {
            try {
                // the disk cache takes lower-case keys: an image's is its address's md5
                diskCache.remove(StringUtils.md5(key).toLowerCase());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide bitmap target bound to the enclosing view; imageUrl names the file written to cacheDir
     * after a successful load.
     */
    public class MyTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
        private String imageUrl;

        private MyTarget(String imageUrl) {
            super(CommonImageView.this);
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (errorDrawable != null) {
                super.onLoadFailed(errorDrawable);
            } else {
                showDefault(CommonImageView.this);
            }
        }

        @Override
        public void setResource(Bitmap resource) {
            // A null bitmap counts as a failure. Otherwise the bitmap is shown first. It is then
            // written to cacheDir under the URL's md5 at quality 100, but only if saveToDir is on,
            // a cacheDir is set and this target has a URL.
            if (resource == null) {
                DebugLog.debug(TAG, "bitmap == null");
                showDefault(CommonImageView.this);
            } else {
                //无论现在这个imageView是否做回收处理，都给他设置上图
                setImageBitmap(resource);
                if (CommonImageView.isSaveToDir(CommonImageView.this) && CommonImageView.getCacheDir(CommonImageView.this) != null) {
                    if (imageUrl == null) return;
                    String key = StringUtils.md5(imageUrl);
                    ImageHelper.saveBitmapToFile(resource, new File(CommonImageView.getCacheDir(CommonImageView.this), key), 100);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (circularImage) {
            try {
                int width = getWidth();
                int height = getHeight();
                // The layer confines DST_IN to what is drawn here, so pixels already beneath the
                // view are not erased.
                int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
                // Fills the layer before the image so transparent parts of the image show this
                // colour; the mask clips it just like the image.
                if (circularBgColor != 0) {
                    canvas.drawColor(circularBgColor);
                }
                super.onDraw(canvas);
                if (maskBitmap == null || maskBitmap.isRecycled())
                    maskBitmap = createMaskBitmap();
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(dstInXfermode);
                }
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                canvas.restoreToCount(layerId);
                if (strokeWidth > 0) {
                    if (strokePaint == null) {
                        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        strokePaint.setColor(0xFFFFFFFF);
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setStrokeWidth(strokeWidth);
                    }
                    // Inset by half the stroke width so the whole line stays inside the view:
                    // width 4 on a 100 x 100 view gives the rectangle 2,2 to 98,98.
                    if (strokeRect == null)
                        strokeRect = new RectF(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
                    if (circularMode == 1) {
                        canvas.drawOval(strokeRect, strokePaint);
                    } else {
                        int radiusInDp = DensityUtils.dpToPx(context, circularRadius);
                        canvas.drawRoundRect(strokeRect, radiusInDp, radiusInDp, strokePaint);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 设置占位文字（取名字最后一个字）及号码
     */
    public void setInitials(String name, String phone) {
        this.phone = phone;
        // Keeps only the last char: "Ming" gives "g", and an empty or null name gives "#". The
        // phone is used for the placeholder colour and file name.
        if (TextUtils.isEmpty(name)) {
            text = "#";
        } else if (name.length() > 1) {
            text = name.substring(name.length() - 1, name.length());
        } else {
            text = name;
        }
    }

    public void setBackgroundResId(int resId) {
        this.backgroundResId = resId;
    }

    public void setCircularBgColor(int circularBgColor) {
        this.circularBgColor = circularBgColor;
    }

    public void setCircularImage(boolean circularImage) {
        this.circularImage = circularImage;
    }

    public void setCircularMode(int circularMode) {
        this.circularMode = circularMode;
    }

    /**
     * Radius in dp, converted to pixels when drawing; ignored in mode 1.
     */
    public void setCircularRadius(float circularRadius) {
        this.circularRadius = circularRadius;
    }

    /**
     * When set, showDefaultImage only paints this background colour and skips resources and
     * placeholders.
     */
    public void setDefaultBgColor(Integer defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setEnableCache(boolean enableCache) {
        this.cacheEnabled = enableCache;
    }

    /**
     * Clearing the tag makes any pending loadUrl result mismatch, so it is discarded instead of
     * overwriting this image.
     */
    public void setImageBitmapWithCheck(Bitmap bitmap) {
        setTag(null);
        ImageLoader.with(context).loadBitmap(bitmap).intoView(this);
    }

    /**
     * Clears the tag for the same reason as setImageBitmapWithCheck.
     */
    public void setImageResourceWithCheck(@DrawableRes int resId) {
        setTag(null);
        ImageLoader.with(context).loadResource(resId).intoView(this);
    }

    public void setMyImageBitmap(Bitmap bitmap) {
        setTag(null);
        setImageBitmap(bitmap);
    }

    public void setMyImageResource(@DrawableRes int resId) {
        setTag(null);
        setImageResource(resId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * With caching on, a blank URL shows the default at once. Any other URL goes to ImageLoader
     * with the shared urlTarget, whose imageUrl is updated so a saved copy is named after this
     * URL. With caching off it falls back to loadUrl.
     */
    public void loadImage(String url) {
        if (cacheEnabled) {
            if (StringUtils.isBlank(url)) {
                showDefaultImage();
                return;
            }
            if (urlTarget == null)
                urlTarget = new MyTarget(url);
            urlTarget.imageUrl = url;
            ImageLoader.with(context).asBitmap().loadUrl(url).into(urlTarget);
        } else {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        try {
            // Set before anything else, even for a URL that will not load, so an earlier async
            // result for another URL no longer matches and is dropped.
            setTag(url);
            // Only non-blank URLs starting with "http" are fetched; anything else shows the
            // default.
            if (!StringUtils.isBlank(url) && url.startsWith("http")) {
                Bitmap bitmap = null;
                // A memory hit is shown synchronously. A miss starts loadBitmapAsync with both
                // caches, or with neither when caching is off.
                if (cacheEnabled && memoryCache != null) {
                    bitmap = memoryCache.get(url);
                }
                if (bitmap == null) {
                    if (cacheEnabled)
                        loadBitmapAsync(this, url, memoryCache, diskCache);
                    else
                        loadBitmapAsync(this, url, null, null);
                } else
                    setImageBitmap(bitmap);
            } else {
                showDefaultImage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the shared executor. A per-URL lock from LockManager makes concurrent loads of the
     * same URL run one after another. The bitmap comes from cacheDir when saveToDir is on, else
     * from the disk and memory caches. The lock is released in finally even when loading throws,
     * which leaves result null.
     */
    public final void loadBitmapAsync(final CommonImageView imageView, final String imageUrl, final BitmapLruCacheMgr imgCacheMgr, final DiskLruCache diskLruCache) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap result = null;
                    ReentrantLock lock = getLockManager(CommonImageView.this).getLock(imageUrl);
                    // Only logs that another load holds the lock; lock() then waits for it.
                    if (lock.isLocked())
                        DebugLog.debug(TAG, "image is loading:" + imageUrl);
                    lock.lock();
                    DebugLog.debug(TAG, "image is going to load:" + imageUrl);
                    try {
                        if (isSaveToDir(CommonImageView.this))
                            result = BitmapCacheHelper.loadBitmapFromUri(imageUrl,
                                    getCacheDir(CommonImageView.this), imgCacheMgr);
                        else
                            result = BitmapCacheHelper.loadBitmap(imageUrl, diskLruCache, imgCacheMgr);
                    } catch (Exception ex) {
                        DebugLog.debug(TAG, "Exception:" + ex.toString());
                        ex.printStackTrace();
                    } finally {
                        lock.unlock();
                        DebugLog.debug(TAG, "image is loaded:" + imageUrl);
                    }
                    // Posts back only if the view's tag still equals this URL. A later loadUrl or
                    // direct image set changes the tag, so stale results, for example in reused
                    // list rows, are dropped. post runs the update on the UI thread.
                    if (imageView != null && imageUrl != null && imageUrl.equals(imageView.getTag())) {
                        final Bitmap bitmap = result;
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap == null) {
                                    DebugLog.debug(TAG, "bitmap == null");
                                    showDefault(imageView);
                                } else {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the first that applies: defaultBgColor, then defaultImageResId, then backgroundResId,
     * then resource 0. Only the last three reach showFallbackImage, which prefers initials over
     * the resource when text is set.
     */
    public final void showDefaultImage() {
        if (defaultBgColor != null) {
            setBackgroundColor(defaultBgColor);
        } else if (defaultImageResId > 0) {
            showFallbackImage(defaultImageResId);
        } else if (backgroundResId > 0) {
            showFallbackImage(backgroundResId);
        } else {
            showFallbackImage(0);
        }
    }

    /**
     * 显示占位图片
     */
    public final void showFallbackImage(int fallbackResId) {
        // Without text the resource is shown. With text the placeholder is cached as a file named
        // text followed by phone, e.g. "g" and "12345" give "g12345". An existing file is decoded
        // and shown, and one that fails to decode leaves the current image unchanged. A missing
        // file is drawn, shown and saved at quality 100 for next time.
        if (TextUtils.isEmpty(text)) {
            setImageResource(fallbackResId);
        } else {
            String filepath = imageDir + "/" + text + phone;
            File file = new File(filepath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    return;
                }
            } else {
                Bitmap bitmap = createPlaceholderBitmap();
                //保存到本地文件
                setImageBitmap(bitmap);
                String tempString = text + phone;
                tempString = imageDir + "/" + tempString;
                if (bitmap != null) {
                    ImageHelper.saveBitmapToPath(bitmap, tempString, 100);
                }
            }
        }
    }

    /**
     * 生成头像占位图片
     */
    public final Bitmap createPlaceholderBitmap() {
        // 100 x 100 so the text drawn at x 50 sits in the middle; textPaint's 50 px size and
        // centre alignment come from initAttrs.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //获得字体的高宽
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Colour index is the phone parsed as a number modulo 9: "12345" gives 6, "#ffee26". A
        // non-numeric phone fails to parse and keeps index 0.
        int index = 0;
        // 为了让不同的电话号码的到不同的颜色，设置的简单的算法
        if (!TextUtils.isEmpty(phone)) {
            try {
                index = (int) (Long.parseLong(phone) % 9);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // 为了解决文字居中,计算出文字的高度
        float baseline = 50 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        canvas.drawColor(Color.parseColor(placeholderColors[index]));
        // 绘制文字
        canvas.drawText(text, 50, baseline, textPaint);
        return bitmap;
    }

    /**
     * An empty path shows the default; otherwise loadFile's rules apply.
     */
    public void loadPath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            showDefaultImage();
        } else {
            File file = new File(imagePath);
            loadFile(file);
        }
    }

    /**
     * A null or missing file shows the default. An existing one loads through ImageLoader into
     * fileTarget, which has no URL and so is never copied to cacheDir.
     */
    public void loadFile(File file) {
        if (file == null) {
            showDefaultImage();
        } else {
            if (!file.exists())
                showDefaultImage();
            else {
                if (fileTarget == null)
                    fileTarget = new MyTarget(null);
                ImageLoader.with(context).asBitmap().loadFile(file).into(fileTarget);
            }
        }
    }

    /*
     * 加载用户头像
     */
    public void loadUserAvatar(IMUser user) {
        // A null user does nothing. The view switches to the Portrait caches before loading, so
        // avatars share them and clearPortraitCache can clear them.
        if (user != null) {
            initPortraitCache();
            loadUrl(user.getIcon());
        }
    }

    /**
     * 加载头像
     */
    public void loadAvatar(String name) {
        // The URL is built from the name by ImageHelper and then follows loadUrl's rules.
        initPortraitCache();
        loadUrl(ImageHelper.buildAvatarUrl(name));
    }

    public void initPortraitCache() {
        // Runs once per view; later calls keep the Portrait caches. It replaces the caches chosen
        // in initAttrs.
        if (!cacheInitialized) {
            cacheInitialized = true;
            memoryCache = BitmapLruCacheMgr.getInstance("Portrait");
            diskCache = BitmapCacheHelper.openDiskCache(context, "Portrait", 1024 * 1024 * 10);
        }
    }
}
