/*
 * Registers three PROVIDER routes for the workflow group, each pointing a /workflow/ path at an
 * action class in the workflow package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.workflow.action.ApplyH5FormHtmlAction;
import com.lorsavio.workflow.action.ApproveAction;
import com.lorsavio.workflow.action.ApproveH5FormAction;

import java.util.Map;

public class ARouter$$Group$$workflow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/workflow/work_apply_h5form", RouteMeta.build(RouteType.PROVIDER, ApplyH5FormHtmlAction.class, "/workflow/work_apply_h5form", "workflow", null, -1, -2147483648));
    // work_approve and work_approve_h5form are separate keys for ApproveAction and
    // ApproveH5FormAction; because Map.put compares whole strings, the shared prefix does not make
    // one entry replace the other.
    atlas.put("/workflow/work_approve", RouteMeta.build(RouteType.PROVIDER, ApproveAction.class, "/workflow/work_approve", "workflow", null, -1, -2147483648));
    atlas.put("/workflow/work_approve_h5form", RouteMeta.build(RouteType.PROVIDER, ApproveH5FormAction.class, "/workflow/work_approve_h5form", "workflow", null, -1, -2147483648));
  }
}
