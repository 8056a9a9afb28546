package com.lorsavio.lib.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows or clears the unread mark of the menu row whose action key is menuAction.
 */
public class MenuUnreadEvent {

    /** Menu key of the notices row. */
    public static final String ACTION_NOTICE = "core/notice";
    /** Menu key of the approvals row. */
    public static final String ACTION_APPROVE = "workflow/work_approve";

    private String menuAction;
    private boolean showIcon;

    public String getMenuAction() {
        return menuAction;
    }

    public void setMenuAction(String menuAction) {
        this.menuAction = menuAction;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /** A new notice arrived: marks the notices row. */
    public static void sendNotifyUnreadEvent() {
        send(ACTION_NOTICE);
    }

    /** A new approval arrived: marks the approvals row. */
    public static void sendApproveNotifyUnreadEvent() {
        send(ACTION_APPROVE);
    }

    private static void send(String menuAction) {
        MenuUnreadEvent event = new MenuUnreadEvent();
        event.setMenuAction(menuAction);
        event.setShowIcon(true);
        EventBus.getDefault().post(event);
    }
}
