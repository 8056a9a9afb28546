/*
 * Registers the workflow_view group's single PROVIDER route, mapping /workflow_view/user_operate
 * to UserOperateViewBuilder, in the route map the library passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.workflow.support.UserOperateViewBuilder;

import java.util.Map;

public class ARouter$$Group$$workflow_view implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/workflow_view/user_operate", RouteMeta.build(RouteType.PROVIDER, UserOperateViewBuilder.class, "/workflow_view/user_operate", "workflow_view", null, -1, -2147483648));
  }
}
