/*
 * Registers five routes for the main group: one ACTIVITY route for AddressBookActivity and four
 * PROVIDER routes. In the first three entries the map key keeps upper-case letters while the path
 * stored in the RouteMeta is all lower case, so key and RouteMeta path differ for those routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.main.activity.AddressBookActivity;
import com.lorsavio.lib.main.activity.MainActivity;
import com.lorsavio.lib.main.activity.UnicomMainActivity;
import com.lorsavio.lib.main.fragment.Director_WorkFragment;
import com.lorsavio.lib.main.fragment.UnicomWorkFragment;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup in the map goes by the mixed-case key, so /main/AddressBookActivity finds this entry
    // while /main/addressbookactivity, the value's own path, finds nothing from this loader.
    atlas.put("/main/AddressBookActivity", RouteMeta.build(RouteType.ACTIVITY, AddressBookActivity.class, "/main/addressbookactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.PROVIDER, MainActivity.class, "/main/mainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/UnicomMainActivity", RouteMeta.build(RouteType.PROVIDER, UnicomMainActivity.class, "/main/unicommainactivity", "main", null, -1, -2147483648));
    atlas.put("/main/common_workfragment", RouteMeta.build(RouteType.PROVIDER, Director_WorkFragment.class, "/main/common_workfragment", "main", null, -1, -2147483648));
    atlas.put("/main/unicom_workfragment", RouteMeta.build(RouteType.PROVIDER, UnicomWorkFragment.class, "/main/unicom_workfragment", "main", null, -1, -2147483648));
  }
}
