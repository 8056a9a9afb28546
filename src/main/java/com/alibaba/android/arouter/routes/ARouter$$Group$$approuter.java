/*
 * Registers the approuter group's only route, a PROVIDER entry for ARouterDegradeServiceImpl, in
 * the caller's shared path-to-RouteMeta map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.common.router.ARouterDegradeServiceImpl;

import java.util.Map;

public class ARouter$$Group$$approuter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Build arguments run type, destination class, path, group, parameter-type map (null, so no
    // typed parameters), priority -1 and an extra int of -2147483648, which is Integer.MIN_VALUE.
    atlas.put("/approuter/degrade", RouteMeta.build(RouteType.PROVIDER, ARouterDegradeServiceImpl.class, "/approuter/degrade", "approuter", null, -1, -2147483648));
  }
}
