/*
 * Lists photo albums, each row showing the album's first image as a thumbnail and a label made of
 * the folder name and image count. Rows reuse inflated views through a ViewHolder stored as the
 * view tag. Thumbnails are requested from an SDCardImageLoader that the adapter creates once with
 * the screen size.
 */
package com.lorsavio.lib.component.pickimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseApplication;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumLVAdapter extends BaseAdapter {
    public ArrayList<AlbumInfo> albumList; // 相册列表

    public Context context;

    public SDCardImageLoader imageLoader;

    public PhotoAlbumLVAdapter(Context context, ArrayList<AlbumInfo> albumList) {
        this.context = context;
        this.albumList = albumList;
        // One loader per adapter, built from the screen width and height, serves every row's
        // thumbnail.
        imageLoader = new SDCardImageLoader(BaseApplication.getScreenWidth(), BaseApplication.getScreenHeight());

    }

    @Override
    public int getCount() {
        // A null album list shows as empty instead of failing.
        if (albumList == null) {
            return 0;
        }
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.firstImageIV = (ImageView) convertView.findViewById(R.id.select_img_gridView_img);
            viewHolder.pathNameTV = (TextView) convertView.findViewById(R.id.select_img_gridView_path);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String path = albumList.get(position).getFirstImagePath();
        // The path is set as the ImageView tag just before the load request, so the tag always
        // names the latest image asked for on this recycled view.
        viewHolder.firstImageIV.setTag(path);
        imageLoader.loadImage(4, path, viewHolder.firstImageIV);
        String albumName = formatAlbumName(albumList.get(position));
        viewHolder.pathNameTV.setText(albumName);
        return convertView;
    }

    public class ViewHolder {
        ImageView firstImageIV; // 相册gridView左上第一张图片
        TextView pathNameTV; // 相册gridView右下相册路径名
    }

    /**
     * 格式化相册显示的名字
     *
     * @param album 要显示的相册相册
     * @return 相册展示的名字，含路径名和图片张数
     */
    public final String formatAlbumName(AlbumInfo album) {
        // Keeps the text after the last separator: "/sdcard/DCIM/Camera" with 12 images gives
        // "Camera(12)". With no separator, lastIndexOf returns -1 and substring(0) keeps the whole
        // path. A trailing separator gives an empty name, as in "(12)".
        String albumPath = album.getPath();
        int start = albumPath.lastIndexOf(File.separator);
        String name = albumPath.substring(start + 1);
        int count = album.getImageCount();
        return name + "(" + count + ")";
    }
}
