/*
 * ListView adapter for a category side list, where each SkuClassBean row shows its name. The row's
 * checked flag decides its look. A checked row gets highlighted text, a white background and a
 * hidden divider. An unchecked row gets dark text on a grey background with the divider showing.
 * Views are recycled through a ViewHolder stored in the tag. Callers change a bean's checked flag
 * and then refresh the adapter to move the highlight.
 */
package com.lorsavio.brivolio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuClassBean;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    public Activity activity;
    public List data;

    public CategoryListAdapter(Activity activity, List data) {
        this.activity = activity;
        this.data = data;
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

    private class ViewHolder {

        private LinearLayout rootLayout;
        private TextView nameView;
        private TextView dividerView;

        public LinearLayout getRootLayout() {
            return rootLayout;
        }

        public void setRootLayout(LinearLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getDividerView() {
            return dividerView;
        }

        public void setDividerView(TextView dividerView) {
            this.dividerView = dividerView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflating with a null parent means the root layout's own layout params are not
            // applied against the ListView.
            convertView = inflater.inflate(R.layout.bj_categorylist_item, null);
            holder.setRootLayout((LinearLayout)convertView.findViewById(R.id.panel_category_layout));
            holder.setNameView((TextView)convertView.findViewById(R.id.panel_categoryname));
            holder.setDividerView((TextView)convertView.findViewById(R.id.panel_divider));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Elements must be SkuClassBean, or this cast fails for that row.
        SkuClassBean classBean = (SkuClassBean) data.get(position);
        // Both branches set all three properties (text colour, background and divider visibility),
        // so a recycled row never keeps the styling of the category it showed before.
        if (classBean.isCheaked()) {
            holder.getNameView().setTextColor(0xff14cfba);
            holder.getRootLayout().setBackgroundColor(0xffffffff);
            // INVISIBLE rather than GONE keeps the divider's space, so checked and unchecked rows
            // stay the same width.
            holder.getDividerView().setVisibility(View.INVISIBLE);
        } else {
            holder.getNameView().setTextColor(0xff000000);
            holder.getRootLayout().setBackgroundColor(0xfff1f1f4);
            holder.getDividerView().setVisibility(View.VISIBLE);
        }
        holder.getNameView().setText(classBean.getName());
        return convertView;
    }

}
