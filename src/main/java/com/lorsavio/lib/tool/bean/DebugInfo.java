/*
 * Pairs a debug name with a time, both kept as plain strings with no format imposed on the time
 * value.
 */
package com.lorsavio.lib.tool.bean;

public class DebugInfo {
	private String debugName;
	private String debugTime;
	public String getDebugName() {
		return debugName;
	}
	public String getDebugTime() {
		return debugTime;
	}
	public void setDebugName(String debugName) {
		this.debugName = debugName;
	}
	public void setDebugTime(String debugTime) {
		this.debugTime = debugTime;
	}
	
	
}
