/*
 * Fixed nine-cell image grid built from an inflated layout instead of an adapter. setImagePaths
 * turns non-blank tags into URLs by imgType, and updateImages shows up to nine of them, binding a
 * tap handler to each visible cell. The other cells are hidden or collapsed by row. A tap runs the
 * optional clickListener and then opens the zoomable viewer on the full URL list at the tapped
 * index.
 */
package com.lorsavio.lib.comment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.StringUtils;
import app.comment.binding.CommentImageListBinding;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImageGridView2 extends LinearLayout {

    public Context context;
    /**
     * Filled once by initViews. updateImages treats position i as row i/3, column i%3, so the add
     * order decides which cell shows each image.
     */
    public List<CommonImageView> images = new ArrayList<>();
    public Runnable clickListener;
    public boolean canDownload;

    /**
     * The URL rules match ImageGridView: cached URLs for IMG_LOCAL, the tenant comm-form endpoint
     * for IMG_BMAO, and show-image otherwise, with blank tags skipped.
     */
    public void setImagePaths(int imgType, String... images) {
        List<String> pathList = new ArrayList<>();
        if (imgType == ItemContext.IMG_LOCAL) {
            for (String tag : images) {
                if (!StringUtils.isBlank(tag)) {
                    String url = ImageHelper.buildCachedImageUrl(tag, false);
                    pathList.add(url);
                }
            }
        } else if (imgType == ItemContext.IMG_BMAO) {
            for (String tag : images) {
                if (!StringUtils.isBlank(tag)) {
                    String url = BaseApplication.getBaseUrl() + "/data-service/comm-form/show-image?key=commform/";
                    url += BaseApplication.getTenantId() + "/" + tag;
                    pathList.add(url);
                }
            }
        } else {
            for (String tag : images) {
                if (!StringUtils.isBlank(tag)) {
                    String url = ImageHelper.buildShowImageUrl(tag);
                    pathList.add(url);
                }
            }
        }
        updateImages(pathList);
    }

    public ImageGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ImageGridView2(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    /**
     * Attaches the binding layout to this view and records its nine image views in order.
     */
    public final void initViews() {
        CommentImageListBinding binding = CommentImageListBinding.inflate(LayoutInflater.from(context), this, true);
        images.add(binding.image);
        images.add(binding.image2);
        images.add(binding.image3);
        images.add(binding.image4);
        images.add(binding.image5);
        images.add(binding.image6);
        images.add(binding.image7);
        images.add(binding.image8);
        images.add(binding.image9);
    }

    /**
     * The list is untyped, but each entry is cast to String, so it must hold URL strings.
     */
    public final void bindImage(CommonImageView imageView, final List imagePathList, final int index) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResId(R.drawable.default2);
        imageView.loadImage((String) imagePathList.get(index));
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null)
                    clickListener.run();
                // Hands the viewer the whole list, not only the visible nine, starting at the
                // tapped index, with the context cast to Activity.
                ZoomableImgShowActivity.launchWithOptions((Activity) ImageGridView2.this.context, imagePathList, index, false, null, ZoomableImgShowActivity.PATHTYPE_NET, canDownload);
            }
        });
    }



    public final void updateImages(List list) {
        int listSize = list.size();
        // Images past the ninth are not shown, since there are only nine cells.
        if (listSize > 9) listSize = 9;
        // Row of the last filled cell. For example, 5 images give (5-1)/3 = 1, so cell 5 on row 1
        // turns INVISIBLE while cells 6-8 on row 2 turn GONE. With 0 images, row 0 stays as
        // invisible space.
        int lashLine = listSize == 0 ? 0 : (listSize - 1) / 3;
        for (int i = 0; i < images.size(); i++) {
            CommonImageView imageView = images.get(i);
            if (i < listSize) {
                imageView.setVisibility(View.VISIBLE);
                bindImage(imageView, list, i);
            } else {
                // Clearing the listener stops a hidden cell from opening the viewer with an image
                // from an earlier binding.
                imageView.setOnClickListener(null);
                // unused cells on the last filled row keep their space, the rest collapse
                int hide = i / 3;
                if (lashLine == hide) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }


    public void setClickListener(Runnable clickListener) {
        this.clickListener = clickListener;
    }

    public void setCanDownload(boolean val) {
        this.canDownload = val;
    }
}
