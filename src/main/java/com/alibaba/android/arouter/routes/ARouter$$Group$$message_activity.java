/*
 * Registers two ACTIVITY routes, collection_record and userinfo, under message_activity; that
 * first path segment keeps them in a group of their own, apart from the /message/ routes, and the
 * group argument must equal it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.im.ui.activity.CollectionRecordActivity;
import com.lorsavio.lib.im.ui.activity.UserInfoActivity;

import java.util.Map;

public class ARouter$$Group$$message_activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message_activity/collection_record", RouteMeta.build(RouteType.ACTIVITY, CollectionRecordActivity.class, "/message_activity/collection_record", "message_activity", null, -1, -2147483648));
    atlas.put("/message_activity/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/message_activity/userinfo", "message_activity", null, -1, -2147483648));
  }
}
