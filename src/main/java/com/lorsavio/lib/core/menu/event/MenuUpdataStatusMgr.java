/*
 * Enum singleton that keeps the latest progress event per guid; adding under an existing guid
 * replaces the earlier event, an unknown guid returns null, and clear empties the map.
 */
package com.lorsavio.lib.core.menu.event;

import java.util.HashMap;
import java.util.Map;

public enum MenuUpdataStatusMgr
{
	INSTANCE;
	private Map<String, UpdataProgressChangeEvent> progressEventMap = new HashMap<String,UpdataProgressChangeEvent>();
	public void addProgressEvent(String guid,UpdataProgressChangeEvent progressEvent){
		progressEventMap.put(guid, progressEvent);
	}
	public UpdataProgressChangeEvent getProgressEvent(String guid){
		return progressEventMap.get(guid);
	}
	
	public void clear(){
		progressEventMap.clear();
	}
}
