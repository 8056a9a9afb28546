/*
 * Declares an abstract base adapter for picking a location, supplying only the ViewHolder that
 * caches one row's views.
 */
package com.lorsavio.lib.im.ui.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择位置的适配器类
 *
 */
public abstract class SelectPoiAdapter extends BaseAdapter
{

    public class ViewHolder
    {
        public LinearLayout contentlayout;//内容布局容器
        public ImageView itemIcon;//图标ImageView
        public TextView titleView;//标题TextView
        public LinearLayout remarklayout1;//备注布局容器1
        public LinearLayout remarklayout2;//备注布局容器2

        public TextView remarkview11;//备注标签1
        public TextView remarkview12;//备注文本1

        public TextView remarkview21;//备注标签2
        public TextView remarkview22;//备注文本2

        public TextView titleRemarkView;//标题备注
        public ImageView operateBtn;//操作按钮

        /**
         * Private, so holders can only be created by code inside SelectPoiAdapter's own body.
         */
        private ViewHolder()
        {
        }
    }

}
