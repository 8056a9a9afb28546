/*
 * Builds a MenuAdapter for a list of menu items as a registered WorkAdapterProvider service. Any
 * icon base URL stored earlier through setIconUrl is applied to each adapter built afterwards.
 */
package com.lorsavio.lib.main.support;

import com.lorsavio.lib.common.biz.main.WorkAdapterProvider;
import com.lorsavio.lib.main.adapter.MenuAdapter;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * 菜单列表
 */
@ServiceAnno(name = "menu/common_adapter", value = WorkAdapterProvider.class)
public class MenuAdapterBuilder implements WorkAdapterProvider{
    
    private String url;

    @Override
    public CommonAdapter initAdapter(BaseActivity activity, List<MenuItem> menuItems) {
        MenuAdapter adapter = new MenuAdapter(activity, menuItems);
        // A null URL leaves the adapter's own icon base URL untouched, so setIconUrl must be
        // called before initAdapter to have any effect.
        if(url != null){
            adapter.setIconBaseUrl(url);
        }
        return adapter;
    }

    @Override
    public void setIconUrl(String url) {
        this.url = url;
    }
}
