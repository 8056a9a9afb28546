/*
 * Shows a three-column grid of menu entries, each a circular colored icon with a label, filtered
 * to the children of one parent id. setParentid picks the parent, and setDatas filters, sorts and
 * refreshes the adapter that init bound to the shared datas list. A tap runs the access check,
 * then the registered action, then records the click.
 */
package com.lorsavio.lib.core.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.DensityUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuView extends LinearLayoutListView
{
    /**
     * Public and mutable, so each icon load uses whatever base is set at that moment.
     */
    public static String ICON_BASE_URL = "http://icons.example/menu/";
    
    /**
     * Defaults to "0"; only items whose parent guid equals this value survive setDatas, so set it
     * before calling setDatas.
     */
    private String parentId = "0";
    
    /**
     * MyAdapter is built on this same list, so adding to it and re-setting the adapter is what
     * refreshes the grid.
     */
    private ArrayList<MenuItem> datas = new ArrayList();
    private Context context;
    private MyAdapter adapter;
    
    private int[] circleBgColors = new int[] { 0xFF3B8CED, 0xFF53D869, 0xFFFECB2F, 0xFF6BE57F, 0xFF32BFFF, 0xFFFF7272, 0xFF4DA9EB, 0xFF2EE2A9 };
    
    public MenuView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public MenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public MenuView(Context context)
    {
        super(context);
        init(context);

    }
    
    private void init(Context context)
    {
        this.context = context;
        adapter = new MyAdapter(context, datas);
        this.setDividerColor(Color.WHITE);
        // dip2px of 0 gives 0, so entries have no divider gap.
        this.setDividerHeight(DensityUtils.dip2px(context, 0.0f));
        this.setColunmCount(3);
        this.setAdapter(adapter);
    }
    
    public ArrayList<MenuItem> getDatas()
    {
        return datas;
    }
    
    public String getParentid()
    {
        return parentId;
    }
    
    /**
     * Appends matches to the current list instead of replacing it, so a second call keeps the
     * first batch; null or empty input returns with nothing changed.
     */
    public void setDatas(List<MenuItem> datas)
    {
        if (datas == null)
        {
            return;
        }
        if (datas.size() == 0)
        {
            return;
        }
        for (MenuItem item : datas)
        {
            if (parentId.equals(item.getParentguid()))
            {
                this.datas.add(item);
            }
        }
        // A fresh MenuItem serves as the comparator, so the order is whatever MenuItem defines.
        Collections.sort(this.datas, new MenuItem());
        this.setAdapter(adapter);
    }
    
    public void setParentid(String parentid)
    {
        this.parentId = parentid;
    }
    
    private class MyAdapter extends CommonAdapter<MenuItem>
    {
        private MyAdapter(Context context, List<MenuItem> datas)
        {
            super(context, R.layout.item_work_menu, datas);
        }
        
        @Override
        public void convert(ViewHolder holder, final MenuItem item, int position)
        {
            CommonImageView imageView = (CommonImageView) holder.getView(R.id.iv_item);
            imageView.setCircularImage(true);
            imageView.setCircularMode(2);
            imageView.setCircularRadius(24.0f);
            // Cycles through the eight colors: position 10 gives 10 % 8 = 2, the third color.
            int i = position%circleBgColors.length;
            imageView.setCircularBgColor(circleBgColors[i]);
            imageView.loadImage(ICON_BASE_URL + item.getIcon() + "@2x.png");
            
            holder.setText(R.id.tv_item, item.getName());
            holder.getView(R.id.item_config).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A denied access check does nothing and shows no toast.
                    if (MenuAccessChecker.check(MenuView.this.context, item.getGuid()))
                    {
                        IMenuAction menuAction = MenuActionFinder.find(item.getAction());
                        if (menuAction != null)
                        {
                            menuAction.menuAction(MenuView.this.context, item);
                            // The click is recorded only after an action was found and run.
                            MenuClickRecorder.record(item);
                        }
                        else
                        {
                            CommonTools.showShortToast(MenuView.this.context, "获取点击事件异常！");
                        }
                    }
                }
            });
        }
    }
}
