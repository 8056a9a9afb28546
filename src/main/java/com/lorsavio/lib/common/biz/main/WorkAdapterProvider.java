/*
 * Builds the work page menu adapter from an activity and its menu items; setIconUrl hands the
 * implementation an icon address.
 */
package com.lorsavio.lib.common.biz.main;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * 工作页菜单列表的adapter
 */
public interface WorkAdapterProvider {
    CommonAdapter initAdapter(BaseActivity activity, List<MenuItem> menuItems);

    void setIconUrl(String url);
}
