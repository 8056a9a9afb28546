/*
 * Registers the core_activity group's two ACTIVITY routes, system_about and system_setting.
 * Because their first path segment is core_activity, these paths belong to a different group from
 * the /core/ ones even though the names share a prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.core.activity.SystemAboutActivity;
import com.lorsavio.lib.core.activity.SystemSettingsActivity;

import java.util.Map;

public class ARouter$$Group$$core_activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/core_activity/system_about", RouteMeta.build(RouteType.ACTIVITY, SystemAboutActivity.class, "/core_activity/system_about", "core_activity", null, -1, -2147483648));
    atlas.put("/core_activity/system_setting", RouteMeta.build(RouteType.ACTIVITY, SystemSettingsActivity.class, "/core_activity/system_setting", "core_activity", null, -1, -2147483648));
  }
}
