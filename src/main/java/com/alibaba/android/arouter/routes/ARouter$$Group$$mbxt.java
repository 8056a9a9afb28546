/*
 * Registers two routes for the mbxt group, MbxtMainActivity and MbxtWorkFragment, both typed
 * PROVIDER whatever their class names say.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.brivolio.project.mbxt.activity.MbxtMainActivity;
import com.lorsavio.brivolio.project.mbxt.fragment.MbxtWorkFragment;

import java.util.Map;

public class ARouter$$Group$$mbxt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the main group, the key /mbxt/MainActivity keeps its capitals while the RouteMeta path
    // is /mbxt/mainactivity; lookups must use the capitalised key.
    atlas.put("/mbxt/MainActivity", RouteMeta.build(RouteType.PROVIDER, MbxtMainActivity.class, "/mbxt/mainactivity", "mbxt", null, -1, -2147483648));
    atlas.put("/mbxt/workfragment", RouteMeta.build(RouteType.PROVIDER, MbxtWorkFragment.class, "/mbxt/workfragment", "mbxt", null, -1, -2147483648));
  }
}
