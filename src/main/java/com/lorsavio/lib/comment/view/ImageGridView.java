/*
 * Grid of remote image thumbnails with a column count picked from the image count. setImagePaths
 * turns each non-blank tag into a URL according to imgType and hands the list to an inner adapter.
 * Tapping a cell runs the optional clickListener and then opens the zoomable viewer on the whole
 * list at that position. onMeasure lets the grid report its full height.
 */
package com.lorsavio.lib.comment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImageGridView extends GridView {

    /**
     * Kept for creating cells and cast to Activity when the viewer is launched, so the view must
     * be built with an Activity context.
     */
    public Context context;
    public MyAdapter adapter;
    /**
     * Runs before the viewer opens on each image tap.
     */
    public Runnable clickListener;
    /**
     * Passed straight to the viewer to allow or forbid saving images.
     */
    public boolean canDownload;

    /**
     * Columns are chosen from the number of arguments, blank ones included: one image gives 1
     * column, four give a 2x2 grid, and any other count gives 3.
     */
    public void setImagePaths(int imgType, String... images){
        if(images.length==1){
            this.setNumColumns(1);
        }else if(images.length==4){
            this.setNumColumns(2);
        }else{
            this.setNumColumns(3);
        }
        // A new adapter is built on each call, replacing the previous list.
        adapter = new MyAdapter(imgType,images);
        this.setAdapter(adapter);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageGridView(Context context) {
        super(context);
        this.context = context;
    }


    // Let the grid take its full height so every row shows inside a scrolling parent
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so shifting by 2 gives the largest size
        // that still fits in the size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Holds the final URL list that the cells and the viewer share.
     */
    public class MyAdapter extends BaseAdapter {
        private List<String> imagePathList;
        private MyAdapter(int imgType, String[] images) {
            imagePathList = new ArrayList<>();
            // Every branch skips blank tags, so the list can be shorter than the arguments.
            // IMG_LOCAL tags become cached-image URLs.
            if(imgType == ItemContext.IMG_LOCAL){
                for(String tag:images){
                    if(!StringUtils.isBlank(tag)){
                        String url = ImageHelper.buildCachedImageUrl(tag,false);
                        imagePathList.add(url);
                    }
                }
            } else if(imgType == ItemContext.IMG_BMAO){
                for(String tag:images){
                    if(!StringUtils.isBlank(tag)){
                        String url = BaseApplication.getBaseUrl() + "/data-service/comm-form/show-image?key=commform/";
                        url += BaseApplication.getTenantId() + "/" + tag;
                        imagePathList.add(url);
                    }
                }
            }else {
                for(String tag:images){
                    if(!StringUtils.isBlank(tag)){
                        String url = ImageHelper.buildShowImageUrl(tag);
                        imagePathList.add(url);
                    }
                }
            }
        }

        /**
         * Takes an already built URL list as is, with no tag-to-URL step.
         */
        private MyAdapter(List<String> imagePathList) {
            this.imagePathList = imagePathList;
        }

        @Override
        public int getCount() {
            return imagePathList.size();
        }

        @Override
        public Object getItem(int i) {
            return imagePathList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            // Builds a new cell on each call, 80dp square converted to pixels for the screen
            // density, cropped to fill, with a placeholder background.
            CommonImageView imageView = new CommonImageView(ImageGridView.this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResId(R.drawable.default2);
            int size = DensityUtils.dpToPx(ImageGridView.this.context, 80);
            ViewGroup.LayoutParams lp = new GridView.LayoutParams(size, size);
            imageView.setLayoutParams(lp);
            imageView.loadImage(imagePathList.get(i));
            // The position is captured so the viewer opens on the tapped image.
            final int index = i;
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(clickListener!=null)
                        clickListener.run();
                    ZoomableImgShowActivity.launchWithOptions((Activity) ImageGridView.this.context, imagePathList, index,false, null, ZoomableImgShowActivity.PATHTYPE_NET, canDownload);
                }
            });
            return imageView;
        }

    }

    public void setClickListener(Runnable clickListener) {
        this.clickListener = clickListener;
    }
    public void setCanDownload(boolean val) {
        this.canDownload = val;
    }
}
