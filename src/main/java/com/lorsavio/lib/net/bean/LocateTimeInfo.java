/*
 * Represents one daily time window, stored as hour and minute columns of the locatetimeinfo table,
 * plus two in-memory millisecond bounds. Callers merge windows with initAlarmTimeData on a clone,
 * then widen the result by thirty minutes with initFinalAlarmTimeData. isInLocateTime asks the
 * table whether an hour and minute fall in a stored window.
 */
package com.lorsavio.lib.net.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.NumberUtils;

import java.io.Serializable;
import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName = LocateTimeInfo.tabname)
public class LocateTimeInfo implements Cloneable, Serializable {
	public static final String tabname = "locatetimeinfo";
	private static final long serialVersionUID = -2010061559412783280L;

	@DatabaseField(columnName = "starthour")
	private int starthour;
	@DatabaseField(columnName = "startminute")
	private int startminute;
	@DatabaseField(columnName = "endhour")
	private int endhour;
	@DatabaseField(columnName = "endminute")
	private int endminute;

	/**
	 * These two fields have no column annotation, unlike the hour and minute fields.
	 * LocTimeController sets them to today's start and end instants in milliseconds.
	 */
	private long startTime;
	private long endTime;

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A row matches when the hour lies strictly between its start and end hours, or equals the
	 * start hour at or after the start minute, or equals the end hour at or before the end minute.
	 * For 10:05 against 9:00-18:00, num is 1 and the result is true. A null map gives false.
	 */
	public static boolean isInLocateTime(int hour, int minute) {
		final String sql = "select count(*) num from locatetimeinfo where (starthour < ? and endhour > ?) or (starthour = ? and startminute <= ?) or (endhour = ? and endminute >= ?)";
		String shour = String.valueOf(hour);
		String smin = String.valueOf(minute);
		Map data = DbQueryHelper.queryMap(sql, new String[] { shour, shour, shour, smin, shour, smin });
		boolean flag = false;
		if (data != null) {
			flag = NumberUtils.toIntOrZero((String) data.get("num")) > 0;
		}
		return flag;
	}

	public int getEndhour() {
		return endhour;
	}

	public int getEndminute() {
		return endminute;
	}

	public int getStarthour() {
		return starthour;
	}

	public int getStartminute() {
		return startminute;
	}

	/**
	 * Widens this window to cover ltinfo. An earlier start hour replaces both start fields, and an
	 * equal start hour keeps the smaller minute. The end moves the same way toward the later time.
	 * For example, 9:30-12:00 merged with 13:30-18:00 gives 9:30-18:00.
	 */
	public void initAlarmTimeData(LocateTimeInfo ltinfo) {
		if (starthour > ltinfo.starthour) {
			starthour = ltinfo.starthour;
			startminute = ltinfo.startminute;
		} else if (starthour == ltinfo.starthour) {
			if (startminute > ltinfo.startminute) {
				startminute = ltinfo.startminute;
			}
		}

		if (endhour < ltinfo.endhour) {
			endhour = ltinfo.endhour;
			endminute = ltinfo.endminute;
		} else if (endhour == ltinfo.endhour) {
			if (endminute < ltinfo.endminute) {
				endminute = ltinfo.endminute;
			}
		}
	}

	/**
	 * Moves the start 30 minutes earlier and the end 30 minutes later, then clamps the result to
	 * 0:00 and 23:59. For example, 9:00-18:00 becomes 8:30-18:30. A start of 0:10 becomes -1:40
	 * and is clamped to 0:00, and an end of 23:40 becomes 24:10 and is clamped to 23:59.
	 */
	public void initFinalAlarmTimeData() {
		int sh = starthour, sm = startminute;
		int eh = endhour, em = endminute;
		if (sm >= 30) {
			sm = sm - 30;
		} else {
			sh = sh - 1;
			sm = sm + 30;
		}
		if (sh < 0) {
			sh = 0;
			sm = 0;
		}

		if (em < 30) {
			em = em + 30;
		} else {
			eh = eh + 1;
			em = em - 30;
		}
		if (eh > 23) {
			eh = 23;
			em = 59;
		}

		starthour = sh;
		startminute = sm;
		endhour = eh;
		endminute = em;

	}

	public void setEndhour(int endhour) {
		this.endhour = endhour;
	}

	public void setEndminute(int endminute) {
		this.endminute = endminute;
	}

	public void setStarthour(int starthour) {
		this.starthour = starthour;
	}

	public void setStartminute(int startminute) {
		this.startminute = startminute;
	}
}
