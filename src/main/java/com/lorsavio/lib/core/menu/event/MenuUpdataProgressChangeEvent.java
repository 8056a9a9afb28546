/*
 * Mutable holder for a menu update's progress, the total it is measured against, and whether every
 * step succeeded; unlike UpdataProgressChangeEvent it carries no guid.
 */
package com.lorsavio.lib.core.menu.event;

public class MenuUpdataProgressChangeEvent
{
	private int progress;
	private int sum;
	private boolean allSucc;
	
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
	public void setProgress(int progress)
	{
		this.progress = progress;
	}
	public void setSum(int sum)
	{
		this.sum = sum;
	}
	
}
