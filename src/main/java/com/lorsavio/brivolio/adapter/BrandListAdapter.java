/*
 * ListView adapter that shows one row per brand, with a logo image and a name. Rows are recycled
 * through a ViewHolder kept in each view's tag. The image cache base URL and the tenant id are
 * read once in the constructor. Each bind then combines them with the brand's image path to build
 * the logo URL.
 */
package com.lorsavio.brivolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuBrandBean;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BrandListAdapter
 */
public class BrandListAdapter extends BaseAdapter {
    public Context context;
    public List data=new ArrayList();
    public String imageBaseUrl;
    public String tenantId;
    public BrandListAdapter(Context context,List data){

        this.context=context;
        this.data=data;
        // These two values are captured once per adapter instance, so a tenant change after
        // construction is not picked up until a new adapter is made.
        imageBaseUrl = ImageHelper.buildImageCacheBaseUrl();
        tenantId = DbEditor.INSTANCE.getString("tenantId","");
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder
    {
        private CommonImageView iconview;
        private TextView nameview;
        public ViewHolder(){

        }

        public CommonImageView getIconview() {
            return iconview;
        }

        public void setIconview(CommonImageView iconview) {
            this.iconview = iconview;
        }

        public TextView getNameview() {
            return nameview;
        }

        public void setNameview(TextView nameview) {
            this.nameview = nameview;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The list must hold SkuBrandBean items; any other element type fails this cast when its
        // row is drawn.
        SkuBrandBean data = (SkuBrandBean)this.data.get(position);
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = (LayoutInflater.from(context)).inflate(R.layout.bj_brandlist_item, null);
            holder.setIconview((CommonImageView)convertView.findViewById(R.id.panel_brandicon));
            // The placeholder image is set only when the view is first inflated, because recycled
            // views keep the holder's configured image view.
            holder.getIconview().setDefaultImageResId(R.drawable.default_img);
            holder.setNameview((TextView)convertView.findViewById(R.id.panel_brandname));
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        String image = data.getImage();
        // The logo URL is rebuilt on every bind from the cached base URL, this row's image path
        // and the tenant id, so a recycled view always loads the current brand's logo.
        String logo = ImageHelper.buildImageUrl(imageBaseUrl,image,tenantId,true);
        holder.getIconview().loadImage(logo);
        holder.getNameview().setText(data.getName());
        return convertView;
    }
}
