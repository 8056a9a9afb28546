/*
 * Bundles the message, its type, the user group and the notification info for one notification.
 * All four fields are public and each has a setter. Getters exist only for message, type and
 * group, so the notification info is read through its public field.
 */
package notify;

import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

/**
 * 通知的消息包体
 *
 */
public class NotificationPayload {

	
	public IMMessage message;
	
	public IMMessage.Type type;
	
	public IMUserGroup group;
	
	public NotificationsInfo notification;
	
	
	public IMUserGroup getGroup() {
		return group;
	}

	public IMMessage getMessage() {
		return message;
	}

	public IMMessage.Type getType() {
		return type;
	}

	public void setGroup(IMUserGroup group) {
		this.group = group;
	}

	public void setMessage(IMMessage message) {
		this.message = message;
	}

	

	public void setNotification(NotificationsInfo notification) {
		this.notification = notification;
	}

	public void setType(IMMessage.Type type) {
		this.type = type;
	}

	
}
