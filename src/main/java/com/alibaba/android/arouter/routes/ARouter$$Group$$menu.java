/*
 * Registers the menu group's single PROVIDER route, mapping /menu/common_adapter to
 * MenuAdapterBuilder in the shared route map; loadInto adds this one entry and nothing else.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.main.support.MenuAdapterBuilder;

import java.util.Map;

public class ARouter$$Group$$menu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/menu/common_adapter", RouteMeta.build(RouteType.PROVIDER, MenuAdapterBuilder.class, "/menu/common_adapter", "menu", null, -1, -2147483648));
  }
}
