/*
 * Maps each notification type to a converter class name and builds a new converter instance by
 * reflection on every call. Because the classes are loaded by name, a class that is absent, has no
 * public no-arg constructor, or does not implement NotificationItemDelegate is found only at run
 * time. In that case, and for any unmapped type, the result is null.
 */
package app.notify.register;

import notification.NotificationItemDelegate;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import java.util.HashMap;

public abstract class NotifyConverterRegistry {

    /**
     * Holds one entry per supported type. Since the map is public and mutable, callers can add or
     * replace converters at run time.
     */
    public static final HashMap<NotificationsInfo.NotifiType, String> converterClassNames;

    static {
        converterClassNames = new HashMap<>();
        converterClassNames.put(NotificationsInfo.NotifiType.Notifi, "com.lorsavio.lib.core.notify.NormalNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.WorkFlow, "com.lorsavio.lib.im.ui.view.notifymessage.WorkFlowNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.BraunTransshipmentApproval, "com.lorsavio.lib.im.ui.view.notifymessage.BraunTransshipmentApprovalNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.YbynAddActivityApproval, "com.lorsavio.brivolio.project.ybyn.notifymsg.YbynAddActivityApprovalNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.WF, "com.lorsavio.lib.im.ui.view.notifymessage.WFApprovalMsgConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.Common, "com.lorsavio.lib.im.ui.view.notifymessage.CommonMsgNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.HtmlPage, "com.lorsavio.lib.im.ui.view.notifymessage.HtmlPageMsgNotifyConverter");
        converterClassNames.put(NotificationsInfo.NotifiType.WORK_CIRCLE, "com.lorsavio.lib.comment.message.WorkCircleMsgConverter");

    }

    public static NotificationItemDelegate createConverter(NotificationsInfo.NotifiType type) {
        String className = converterClassNames.get(type);
        if (className != null) {
            try {
                // Class.forName loads and initializes the class. A missing class throws
                // ClassNotFoundException, which the catch below handles.
                Class c = Class.forName(className);
                // newInstance needs an accessible no-arg constructor. A class of the wrong type
                // fails the cast with ClassCastException, which is also caught.
                return (NotificationItemDelegate) c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached both for unmapped types and after any reflection failure, so callers must handle
        // null.
        return null;
    }

}
