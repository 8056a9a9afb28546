/*
 * Mutable progress record for one update, stored in MenuUpdataStatusMgr by guid, holding progress
 * against sum plus flags for full success and completion.
 */
package com.lorsavio.lib.core.menu.event;

public class UpdataProgressChangeEvent
{
	/**
	 * Key under which MenuUpdataStatusMgr stores this event.
	 */
	private String guid;
	private int progress;
	private int sum;
	private boolean allSucc;
	/**
	 * Marks that the update has finished; it is set separately from allSucc.
	 */
	private boolean isEnd;
	
	
	public String getGuid()
	{
		return guid;
	}

	public int getProgress()
	{
		return progress;
	}
	public int getSum()
	{
		return sum;
	}
	public boolean isAllSucc()
	{
		return allSucc;
	}
	public void setAllSucc(boolean allSucc)
	{
		this.allSucc = allSucc;
	}
	public boolean isEnd()
	{
		return isEnd;
	}

	public void setEnd(boolean isEnd)
	{
		this.isEnd = isEnd;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
	}
	public void setSum(int sum)
	{
		this.sum = sum;
	}
	
}
