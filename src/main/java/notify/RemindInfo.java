/*
 * Records which conversation and message pairs have had their reminder handled. Rows are written
 * through DbQueryHelper and looked up in the im_remind_info table by conversation id and message
 * id.
 */
package notify;

import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

/**
 * 提醒信息，是否已经处理了
 */
public class RemindInfo {

	
	/**
	 * 用户id
	 */
	public String userId;
	
	/**
	 * 会话ID
	 */
	public String conversationId;
	
	/**
	 * 消息ID
	 */
	public String messageId;
	

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	/**
	 * 将该条提醒信息已经处理
	 */
	public static void saveRemindInfo(String conversationId, String messageId) {
		RemindInfo info = new RemindInfo();
		// userId is filled with a freshly generated UUID, not a value supplied by the caller.
		info.setUserId(StringUtils.generateUuid());
		info.setConversationId(conversationId);
		info.setMessageId(messageId);
		DbQueryHelper.insert(info);
	}
	
	public static boolean hasRemindInfo(String conversationId, String messageId) {
		String sql = "select * from im_remind_info where conversationId = ? and messageId = ?";
		RemindInfo info = DbQueryHelper.querySingle(RemindInfo.class, sql, new String[]{conversationId, messageId});
		// Any matching row counts; a null from querySingle means the pair was never saved.
		return info != null;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
