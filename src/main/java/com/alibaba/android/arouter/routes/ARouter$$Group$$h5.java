/*
 * Registers three PROVIDER routes for the h5 group, sending /h5/form, /h5/html and /h5/report to
 * H5FormMenuAction, H5CustomMenuAction and H5ReportMenuAction.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.core.menu.action.H5CustomMenuAction;
import com.lorsavio.lib.core.menu.action.H5FormMenuAction;
import com.lorsavio.lib.core.menu.action.H5ReportMenuAction;

import java.util.Map;

public class ARouter$$Group$$h5 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/h5/form", RouteMeta.build(RouteType.PROVIDER, H5FormMenuAction.class, "/h5/form", "h5", null, -1, -2147483648));
    // The key /h5/html maps to H5CustomMenuAction, not to a class with a matching name, so callers
    // must use the path, not the class name.
    atlas.put("/h5/html", RouteMeta.build(RouteType.PROVIDER, H5CustomMenuAction.class, "/h5/html", "h5", null, -1, -2147483648));
    atlas.put("/h5/report", RouteMeta.build(RouteType.PROVIDER, H5ReportMenuAction.class, "/h5/report", "h5", null, -1, -2147483648));
  }
}
