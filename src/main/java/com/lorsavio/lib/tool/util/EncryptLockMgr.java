/*
 * Keeps the app's lock settings (type, content, alerted flag, force-alert flag) as DbEditor
 * key/value entries, with most keys grouped under the encrypt type. getEncryptLockInfo reads all
 * rows of that type in one query and saveEncryptLockInfo writes the three fields back. The
 * per-type setters change the type and content keys directly.
 */
package com.lorsavio.lib.tool.util;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.utils.StringUtils;
import db.DbQueryHelper;

import java.util.List;

/**
 * 数据加密锁定管理员。
 */
public abstract class EncryptLockMgr {
	
	public static String getLockTypeName(){
		int lockType = getLockKeyType();
		// Codes other than 1 to 4, including the default 0, fall through to "无需保护".
		if(lockType == 1){
			return "手势密码";
		}else if(lockType == 2){
			return "数字密码";
		}else if(lockType == 3){
			return "指纹密码";
		}else if(lockType == 4){
			return "无需保护并自动登录";
		}
		return "无需保护";
	}
	
	public static EncryptLockInfo getEncryptLockInfo(){
		// Each row keeps its key in "id" and its value in "name". Unknown ids are ignored, and
		// missing rows leave the defaults 0, null and false.
		List<JSONObject> dataList = DbQueryHelper.queryList(
				"select * from dbeditor_datainfo where type = ?", new String[]{"{DBEDITORTYPE_ENCRYPT}"});
		EncryptLockInfo info = new EncryptLockInfo();
		for(JSONObject item : dataList){
			String id = item.getString("id");
			if("{LOCKKEY_TYPE}".equals(id)){
				info.setLockType(item.getIntValue("name"));
			}else if("{LOCKKEY_CONTENT}".equals(id)){
				info.setLockContent(item.getString("name"));
			}else if("{LOCKKEY_ALERTED}".equals(id)){
				info.setAlerted(StringUtils.toBoolean(item.getString("name")));
			}
		}
		return info;
	}
	
	public static void saveEncryptLockInfo(EncryptLockInfo info){
		if(info != null){
			// Each field is written immediately through putPromptly under the encrypt type; a null
			// info writes nothing.
			DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", info.getLockType());
			DbEditor.INSTANCE.putPromptly("{LOCKKEY_CONTENT}", "{DBEDITORTYPE_ENCRYPT}", info.getLockContent());
			DbEditor.INSTANCE.putPromptly("{LOCKKEY_ALERTED}", "{DBEDITORTYPE_ENCRYPT}", info.isAlerted());
		}
	}
	
	/**
	 * 获取锁的类型
	 * @return 0-无需保护, 1-手势密码, 2-数字密码, 3-指纹密码, 4-无需保护并自动登录
	 */
	public static int getLockKeyType(){
		// Returns 0 (no protection) when the key has never been stored.
		return DbEditor.INSTANCE.getInt("{LOCKKEY_TYPE}", 0);
	}
	
	/**
	 * 获取锁的内容
	 */
	public static String getLockKeyContent(){
		return DbEditor.INSTANCE.getString("{LOCKKEY_CONTENT}", "");
	}
	
	
	public static boolean isForceAlert(){
		// Defaults to true when unset. It is not among the ids read by getEncryptLockInfo.
		return DbEditor.INSTANCE.getBoolean("{LOCKKEY_FORCEALERT}", true);
	}
	public static void setForceAlert(boolean isForce){
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_FORCEALERT}", isForce);
	}
	/**
	 * Reads the same key that EncryptLockInfo.alerted is loaded from.
	 */
	public static boolean isAlerted2(){
		return DbEditor.INSTANCE.getBoolean("{LOCKKEY_ALERTED}", false);
	}
	public static void setAlerted2(){
		// Can only set the flag to true; saveEncryptLockInfo is the way to store false.
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_ALERTED}", "{DBEDITORTYPE_ENCRYPT}", true);
	}
	
	
	/**
	 * 设置手势锁设置相关内容(type=1)
	 * @param gestureKey
	 */
	public static void setGestureLock(String gestureKey){
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", 1);
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_CONTENT}", "{DBEDITORTYPE_ENCRYPT}", gestureKey);
	}
	
	
	/**
	 * 设置数字锁设置相关内容(type=2)
	 * @param digitKey
	 */
	public static void setDigitLock(String digitKey){
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", 2);
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_CONTENT}", "{DBEDITORTYPE_ENCRYPT}", digitKey);
	}

	/**
	 * 设置指纹锁设置相关内容(type=3)
	 */
	public static void setFingerprintLock(){
		// Only the type changes, so any earlier gesture or digit content stays stored.
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", 3);
	}
	
	/**
	 * 设置无锁锁设置相关内容(type=0) —— 不处理登录
	 */
	public static void setNoLockBeSleep(){
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", 0);
		// Types 0 and 4 both drop the stored lock content.
		DbEditor.INSTANCE.removePromptly("{LOCKKEY_CONTENT}");
	}

	/**
	 * 设置无锁锁设置相关内容(type=4) —— 自动登录
	 */
	public static void setNoLockAutoLogin(){
		DbEditor.INSTANCE.putPromptly("{LOCKKEY_TYPE}", "{DBEDITORTYPE_ENCRYPT}", 4);
		DbEditor.INSTANCE.removePromptly("{LOCKKEY_CONTENT}");
	}
	
	/**
	 * Its accessors are private, so only EncryptLockMgr can read or fill it; other code just
	 * passes instances from getEncryptLockInfo to saveEncryptLockInfo.
	 */
	public static class EncryptLockInfo{
		private boolean alerted;
		/** 锁内容*/
		private String lockContent = null;
		/** 锁的类型：0-无需保护, 1-手势密码, 2-数字密码, 3-指纹密码, 4-无需保护并自动登录*/
		private int lockType;
		private String getLockContent() {
			return lockContent;
		}
		private int getLockType() {
			return lockType;
		}
		private boolean isAlerted() {
			return alerted;
		}
		private void setAlerted(boolean alerted) {
			this.alerted = alerted;
		}
		private void setLockContent(String lockContent) {
			this.lockContent = lockContent;
		}
		private void setLockType(int lockType) {
			this.lockType = lockType;
		}
	}
}
