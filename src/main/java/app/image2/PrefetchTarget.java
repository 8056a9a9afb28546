/*
 * Glide target for File loads whose callbacks do nothing: the delivered file is not kept, so
 * clearing the load has nothing to release.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 预取图片的目标：只让Glide把文件下载进缓存，不显示
 */
public class PrefetchTarget extends CustomTarget<File> {
    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
