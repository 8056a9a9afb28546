/*
 * Gives notification item delegates the activity they run in and a way to make the host reload its
 * list.
 */
package notification;

import com.lorsavio.lib.tool.BaseActivity;

public interface NotificationHost {
    BaseActivity fetchActivity();
    void refreshList();
}
