/*
 * Registers the main_fragment group's one route, a FRAGMENT entry for ContactsFragment; the
 * library builds a fragment instance for such a route instead of starting an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.main.fragment.ContactsFragment;

import java.util.Map;

public class ARouter$$Group$$main_fragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main_fragment/contacts", RouteMeta.build(RouteType.FRAGMENT, ContactsFragment.class, "/main_fragment/contacts", "main_fragment", null, -1, -2147483648));
  }
}
