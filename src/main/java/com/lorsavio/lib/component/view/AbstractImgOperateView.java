/*
 * Extends CommonImageView with a camera flow. takePhoto picks a new file under savePath and asks
 * the system camera to write there. The host activity must forward its onActivityResult so the
 * photo is decoded and handed to the subclass. setSavePath must be called before takePhoto; the
 * other methods pass straight to the parent's default-image, initials and cache helpers.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.FileOpenUtils;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.StringUtils;

import java.io.File;

/**
 * 可拍照更换图片的圆形头像：拍照存到savePath，结果经onActivityResult读入后交给onBitmapLoaded
 */
public abstract class AbstractImgOperateView extends CommonImageView {
    /**
     * Request code the host activity sees for the camera; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_TAKEPHOTO = 0x2A01;

    /** 默认图片，0为按名字生成的文字头像 */
    public int defaultImageRes;
    /** 最近拍得的图片 */
    public File iconFile;
    /**
     * Folder for new photos; takePhoto creates it if needed.
     */
    private String savePath;
    /**
     * File the pending camera request writes to, kept until the result arrives.
     */
    private File cameraFile;

    public AbstractImgOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setDefaultImage(boolean showDefault, int resId) {
        setDefaultImageResId(resId);
        if (showDefault) {
            showDefaultImage();
        }
    }

    public void setupView() {
        setEnableCache(true);
        initPortraitCache();
    }

    public void setNameInfo(String name, String mobile) {
        setInitials(name, mobile);
        showDefaultImage();
    }

    public void loadUserIcon(IMUser user) {
        if (user == null || TextUtils.isEmpty(user.getIcon())) {
            showDefaultImage();
        } else {
            loadUserAvatar(user);
        }
    }

    public File getFile() {
        return iconFile;
    }

    public void showUploadedIcon(String iconUrl, Bitmap bitmap) {
        setImageBitmap(bitmap);
        cacheBitmap(iconUrl, bitmap);
    }

    /**
     * Needs setSavePath first, since new File with a null path throws; the view's context must be
     * an Activity, as the cast below requires.
     */
    public void takePhoto() {
        File dir = new File(savePath);
        dir.mkdirs();
        cameraFile = new File(dir, StringUtils.generateUuid() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpenUtils.getUriForFile(getContext(), cameraFile));
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing file means the camera saved nothing, so in that case, as for other requests or
        // a cancel, no callback runs.
        if (requestCode != REQUEST_CODE_TAKEPHOTO || resultCode != Activity.RESULT_OK || cameraFile == null || !cameraFile.isFile()) {
            return;
        }
        // iconFile changes only on success, so a cancelled shot keeps the last good photo.
        iconFile = cameraFile;
        onBitmapLoaded(ImageHelper.decodeSampledFile(cameraFile.getPath(), 720, 720));
    }
}
