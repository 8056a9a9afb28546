/*
 * Holds visit-plan day entries grouped by week number. The constructor starts an empty HashMap so
 * callers can add to getWeeksDataMap() directly, and the getter returns that live map.
 */
package com.lorsavio.lib.core.visitplan.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitPlanWeeksDataInfo {
	private Map<Integer, List<VisitPlanDayDetailInfo>> weeksDataMap;

	public VisitPlanWeeksDataInfo() {
		weeksDataMap = new HashMap<Integer, List<VisitPlanDayDetailInfo>>();
	}

	public Map<Integer, List<VisitPlanDayDetailInfo>> getWeeksDataMap() {
		return weeksDataMap;
	}

	public void setWeeksDataMap(Map<Integer, List<VisitPlanDayDetailInfo>> weeksDataMap) {
		this.weeksDataMap = weeksDataMap;
	}
}
