/*
 * Registers the comment group's two PROVIDER routes, WorkMomentsAction and WorkMomentsAction2, in
 * the shared route map that the library passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.comment.action.WorkMomentsAction;
import com.lorsavio.lib.comment.action.WorkMomentsAction2;

import java.util.Map;

public class ARouter$$Group$$comment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument, comment, matches each path's first segment, which is the segment the
    // library uses to pick this group by default.
    atlas.put("/comment/workmoments", RouteMeta.build(RouteType.PROVIDER, WorkMomentsAction.class, "/comment/workmoments", "comment", null, -1, -2147483648));
    atlas.put("/comment/workmoments2", RouteMeta.build(RouteType.PROVIDER, WorkMomentsAction2.class, "/comment/workmoments2", "comment", null, -1, -2147483648));
  }
}
