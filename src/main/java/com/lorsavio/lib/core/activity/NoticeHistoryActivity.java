package com.lorsavio.lib.core.activity;

import com.lorsavio.lib.im.push2.noticelist.view.NoticeListActivity;

/**
 * 公告（菜单core/notice）：收到的通知，未读和已处理两页，即消息中心
 */
public class NoticeHistoryActivity extends NoticeListActivity {
}
