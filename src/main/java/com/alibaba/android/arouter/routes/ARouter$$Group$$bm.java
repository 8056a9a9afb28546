/*
 * Adds the bm group's single route to the shared route map, mapping /bm/welcome_helper to
 * BmWelcomeActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.brivolio.project.bm.activity.BmWelcomeActivity;

import java.util.Map;

public class ARouter$$Group$$bm implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed PROVIDER, not ACTIVITY, so the library resolves this path as a provider object instead
    // of starting a screen.
    atlas.put("/bm/welcome_helper", RouteMeta.build(RouteType.PROVIDER, BmWelcomeActivity.class, "/bm/welcome_helper", "bm", null, -1, -2147483648));
  }
}
