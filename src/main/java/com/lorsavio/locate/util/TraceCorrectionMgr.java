/*
 * Enum singleton that sets up trace-correction state once: a fixed batch size of 22, an enabled
 * flag set to true, a blank last location, and empty raw, corrected and pending location lists
 * with index zero.
 */
package com.lorsavio.locate.util;

import com.lorsavio.locate.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public enum TraceCorrectionMgr {
	INSTANCE;
	
	private final int batchSize;
	private Boolean enabled;
	
	private LocationInfo lastLocation;
	
	private List<LocationInfo> rawTrace;
	private List<LocationInfo> correctedTrace;
	private int index;
	
	private List<LocationInfo> pending;
	
	TraceCorrectionMgr(){
		batchSize = 22;
		enabled = true;
		lastLocation = new LocationInfo();
		rawTrace = new ArrayList<LocationInfo>();
		correctedTrace = new ArrayList<LocationInfo>();
		index = 0;
		pending = new ArrayList<LocationInfo>();
	}
}
