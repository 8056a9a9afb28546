/*
 * Stores notification records in the t_report table. Static helpers run SQL against it to list all
 * records, fetch one by id, delete one, mark one read and count unread ones. setRead writes the
 * read flag as 1, and q_number counts rows where the flag is 0. The instance fields are plain
 * accessors over the mapped columns, with types taken from the NotifiType enum.
 */
package com.lorsavio.lib.im.entity;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName=NotificationsInfo.TABLENAME)
public class NotificationsInfo extends BaseObject implements Serializable {
	private static final long serialVersionUID = 2407854781574338783L;
	public static final String TABLENAME="t_report";
	public static final int MAX_COUNT=2;
	/**
	 * The Java field is guid, but the column is id, and every static query filters on that column.
	 */
	@DatabaseField(columnName = "id")
	private String guid;
	
	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "createtime")
	private String createtime;
	
	@DatabaseField(columnName = "enddate")
	private String endTime;
	
	/**
	 * New instances start unread; the stored column is changed through the static setRead.
	 */
	@DatabaseField(columnName = "isread")
	private boolean isread=false;
	
	
	@DatabaseField(columnName = "content")
	private String content;
	
	@DatabaseField(columnName = "url")
	private String url;
	
	@DatabaseField(columnName = "previewUrl")
	private String previewUrl;
	
	@DatabaseField(columnName = "info")
	private String info;
	
	@DatabaseField(columnName = "attachments")
	private String attachments;
	
	@DatabaseField(columnName = "time")
	private long time;
	
	@DatabaseField(columnName = "action")
	private String action;
	
	@DatabaseField(columnName = "types")
	private NotifiType types;
	
	@DatabaseField(columnName = "becomment")
	private String canBeComment;
	
	@DatabaseField(columnName = "state")
	private String state;
	
	
	public enum NotifiType{
		Notifi,
		WorkFlow,
	}
	
	/**
	 * Orders by the time column descending, so the newest record comes first. It passes an empty
	 * argument array because the query has no placeholders.
	 */
	public static List<NotificationsInfo> queryAll(){
		String strsql = "Select *from " + TABLENAME + " order by time DESC";
		String[] args = new String[] {};
		return SqlExecutor.queryList(NotificationsInfo.class,strsql, args);
	}

	/**
	 * Returns the single row whose id column equals guid, passing guid as a bound parameter.
	 */
	public static NotificationsInfo getNotifiInfo(String guid){
		return SqlExecutor.queryOne(NotificationsInfo.class,"select * from "+TABLENAME+" where id=?",new String[]{guid});
	}
	
	/**
	 * Removes the row with that id; a guid that matches no row deletes nothing.
	 */
	public static void delect(String guid){
		SqlExecutor.execute("delete from "+TABLENAME+" where id=?",new Object[]{guid});
	}
	
	/**
	 * Marks one record read in the database only; an instance already loaded keeps its old isread
	 * value until it is reloaded.
	 */
	public static void setRead(String guid){
		SqlExecutor.execute("update "+TABLENAME+" set isread=1 where id=?",new Object[]{guid});
	}
	
	/**
	 * Counts unread rows by fetching them all through rawQuery and taking the list size, and
	 * returns 0 when rawQuery gives null. For example, three rows with isread=0 give 3.
	 */
	public static int q_number(){
		List<Map<String, String>>list=SqlExecutor.rawQuery("select * from "+TABLENAME+" where isread=0",null);
		if(null!=list){
			return list.size();
		}else{
			return 0;
		}
	}
	
	public String getAction() {
		return action;
	}
	public String getAttachments() {
		return attachments;
	}
	public String getCanBeComment() {
		return canBeComment;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getGuid() {
		return guid;
	}
	public String getInfo() {
		return info;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}
	public String getState() {
		return state;
	}
	public long getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	

	public NotifiType getTypes() {
		return types;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isIsread() {
		return isread;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}
	
	public void setCanBeComment(String canBeComment) {
		this.canBeComment = canBeComment;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Changes only the in-memory flag; setRead is the static call that updates the stored row.
	 */
	public void setIsread(boolean isread) {
		this.isread = isread;
	}
	
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	public void setTypes(NotifiType types) {
		this.types = types;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
