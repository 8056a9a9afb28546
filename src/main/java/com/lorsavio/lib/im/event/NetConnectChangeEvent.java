/*
 * Event carrying a single connected flag, given in the constructor and read with isConnect.
 */
package com.lorsavio.lib.im.event;

/**
 * 网络连接变更的事件通知
 */
public class NetConnectChangeEvent {

	public NetConnectChangeEvent(boolean isConnect2) {
		this.setConnect(isConnect2);
	}

	private boolean isConnect;

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

}
