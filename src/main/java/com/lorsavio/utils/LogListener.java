package com.lorsavio.utils;

/**
 * 输出日志监听器
 * 
 * 
 */
public interface LogListener {
	/**
	 * 设置是否启用日志输入功能
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void setLogEnabled(boolean enabled);

	/**
	 * 打印输出日志

	 * @param tag
	 *            日志标签
	 * @param msg
	 *            日志内容
	 */
	public void logWithTag(String tag, String msg);

	/**
	 * 打印输出日志

	 * @param msg
	 *            日志内容
	 */
	public void log(String msg);

	/**
	 * 重置日志到初始状态
	 */
	public void reset();

	/**
	 * 将日志缓存的数据立即写入到日志文件中
	 */
	public void flush();
}
