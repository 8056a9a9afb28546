/*
 * Registers four ACTIVITY routes for the comment_activity group, so navigating to any of these
 * paths starts the named activity class. loadInto only adds entries to the map it is given; it
 * reads nothing from it and keeps no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.comment.activity.CommentActivity;
import com.lorsavio.lib.comment.activity.CommentActivity2;
import com.lorsavio.lib.comment.activity.CommentDetailActivity;
import com.lorsavio.lib.comment.activity.SimpleCommentSubmitActivity;

import java.util.Map;

public class ARouter$$Group$$comment_activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry already stored under the same key, so if another loader put one
    // of these paths too, whichever ran last would win.
    atlas.put("/comment_activity/comment", RouteMeta.build(RouteType.ACTIVITY, CommentActivity.class, "/comment_activity/comment", "comment_activity", null, -1, -2147483648));
    atlas.put("/comment_activity/comment2", RouteMeta.build(RouteType.ACTIVITY, CommentActivity2.class, "/comment_activity/comment2", "comment_activity", null, -1, -2147483648));
    atlas.put("/comment_activity/comment_detail", RouteMeta.build(RouteType.ACTIVITY, CommentDetailActivity.class, "/comment_activity/comment_detail", "comment_activity", null, -1, -2147483648));
    atlas.put("/comment_activity/comment_submit_simple", RouteMeta.build(RouteType.ACTIVITY, SimpleCommentSubmitActivity.class, "/comment_activity/comment_submit_simple", "comment_activity", null, -1, -2147483648));
  }
}
