/*
 * Registers four routes for the message group, mixing all three route types used in these loaders:
 * ACTIVITY for NoticeListActivity, FRAGMENT for ChatAllHistoryFragment and PROVIDER for
 * MessageLogicMgr and PushLogicExitTrigger. The library chooses how to resolve each path from its
 * RouteType, so changing a type changes what navigation returns for that path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.lib.im.push2.noticelist.view.NoticeListActivity;
import com.lorsavio.lib.im.push2.trigger.PushLogicExitTrigger;
import com.lorsavio.lib.im.support.MessageLogicMgr;
import com.lorsavio.lib.im.ui.fragment.ChatAllHistoryFragment;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/activity_notice_list", RouteMeta.build(RouteType.ACTIVITY, NoticeListActivity.class, "/message/activity_notice_list", "message", null, -1, -2147483648));
    atlas.put("/message/common_logic", RouteMeta.build(RouteType.PROVIDER, MessageLogicMgr.class, "/message/common_logic", "message", null, -1, -2147483648));
    // Typed FRAGMENT, so navigation to this path returns a new fragment object rather than
    // starting anything.
    atlas.put("/message/fragment_chat_allhistory", RouteMeta.build(RouteType.FRAGMENT, ChatAllHistoryFragment.class, "/message/fragment_chat_allhistory", "message", null, -1, -2147483648));
    atlas.put("/message/trigger_exit", RouteMeta.build(RouteType.PROVIDER, PushLogicExitTrigger.class, "/message/trigger_exit", "message", null, -1, -2147483648));
  }
}
