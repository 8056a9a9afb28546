/*
 * Registers the core group's fifteen routes in the shared path-to-RouteMeta map: two ACTIVITY
 * routes and thirteen PROVIDER routes. Every entry uses its own path as key, core as group, a null
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE, so entries differ only in type,
 * class and path. Keys are put in ascending string order, but with unique keys the map's contents
 * do not depend on that order, so a new route can go anywhere in the list.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.core.action.CgxAction;
import com.lorsavio.lib.core.action.ExamAction;
import com.lorsavio.lib.core.action.KqsbAction;
import com.lorsavio.lib.core.action.TrackPlayAction;
import com.lorsavio.lib.core.action.TrainDataAction;
import com.lorsavio.lib.core.action.WorkSubmitAction;
import com.lorsavio.lib.core.activity.SalesTrackPlayActivity;
import com.lorsavio.lib.core.menu.action.FileShareMenuAction;
import com.lorsavio.lib.core.menu.action.HtmlWebMenuAction;
import com.lorsavio.lib.core.menu.action.NoticeAddListAction;
import com.lorsavio.lib.core.menu.action.NoticesAction;
import com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction;
import com.lorsavio.lib.core.visitplan.action.VisitPlanMakeAction2;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSimpleAddActivity;
import com.lorsavio.lib.core.visitplan2.action.AreaStoreVisitPlanMakeAction;

import java.util.Map;

public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only these first two core entries are ACTIVITY routes; navigating to them starts
    // SalesTrackPlayActivity or VisitPlanSimpleAddActivity.
    atlas.put("/core/activity_sale_trackplay", RouteMeta.build(RouteType.ACTIVITY, SalesTrackPlayActivity.class, "/core/activity_sale_trackplay", "core", null, -1, -2147483648));
    atlas.put("/core/activity_visitplan_simpleadd", RouteMeta.build(RouteType.ACTIVITY, VisitPlanSimpleAddActivity.class, "/core/activity_visitplan_simpleadd", "core", null, -1, -2147483648));
    // From here on every core entry is a PROVIDER route, resolved by the library to an instance of
    // the given class rather than launched.
    atlas.put("/core/cgx", RouteMeta.build(RouteType.PROVIDER, CgxAction.class, "/core/cgx", "core", null, -1, -2147483648));
    atlas.put("/core/exam", RouteMeta.build(RouteType.PROVIDER, ExamAction.class, "/core/exam", "core", null, -1, -2147483648));
    atlas.put("/core/fileshare", RouteMeta.build(RouteType.PROVIDER, FileShareMenuAction.class, "/core/fileshare", "core", null, -1, -2147483648));
    // The key /core/gzsb maps to WorkSubmitAction; lookups must use the path string as written
    // here, since the key is not derived from the class name.
    atlas.put("/core/gzsb", RouteMeta.build(RouteType.PROVIDER, WorkSubmitAction.class, "/core/gzsb", "core", null, -1, -2147483648));
    // This key and /core/visitplan_make further down are distinct keys for two different classes,
    // VisitPlanMakeAction2 and VisitPlanMakeAction; the key alone selects which one a caller gets.
    atlas.put("/core/hgjt_visitplan_make", RouteMeta.build(RouteType.PROVIDER, VisitPlanMakeAction2.class, "/core/hgjt_visitplan_make", "core", null, -1, -2147483648));
    atlas.put("/core/html_web", RouteMeta.build(RouteType.PROVIDER, HtmlWebMenuAction.class, "/core/html_web", "core", null, -1, -2147483648));
    atlas.put("/core/kqsb", RouteMeta.build(RouteType.PROVIDER, KqsbAction.class, "/core/kqsb", "core", null, -1, -2147483648));
    atlas.put("/core/notice", RouteMeta.build(RouteType.PROVIDER, NoticesAction.class, "/core/notice", "core", null, -1, -2147483648));
    atlas.put("/core/notice_add_list", RouteMeta.build(RouteType.PROVIDER, NoticeAddListAction.class, "/core/notice_add_list", "core", null, -1, -2147483648));
    atlas.put("/core/pxzl", RouteMeta.build(RouteType.PROVIDER, TrainDataAction.class, "/core/pxzl", "core", null, -1, -2147483648));
    atlas.put("/core/track_play", RouteMeta.build(RouteType.PROVIDER, TrackPlayAction.class, "/core/track_play", "core", null, -1, -2147483648));
    atlas.put("/core/visitplan_make", RouteMeta.build(RouteType.PROVIDER, VisitPlanMakeAction.class, "/core/visitplan_make", "core", null, -1, -2147483648));
    atlas.put("/core/visitplan_make_area_store", RouteMeta.build(RouteType.PROVIDER, AreaStoreVisitPlanMakeAction.class, "/core/visitplan_make_area_store", "core", null, -1, -2147483648));
  }
}
