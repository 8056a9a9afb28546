/*
 * Describes one step of a visit flow as read from get_visit_steps, and records per-store progress
 * in the visit_steps_exc table through SqlExecutor. completeVisitStep writes a row marked is_exc=1
 * with the store and this step's ids, isVisitStepExecuted reads that row back,
 * getCompletedVisitStepStr lists the step names stored for a store, and clearVisitStepExecInfo
 * wipes them all.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "get_visit_steps")
public class VisiSteps implements Serializable
{
	private static final long serialVersionUID = 5992593646852201604L;
	@DatabaseField(columnName = "no")
	private int no;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "action_guid")
	private String action_guid;
	@DatabaseField(columnName = "action_type")
	private String action_type;
	@DatabaseField(columnName = "step_item_guid")
	private String step_item_guid;
	@DatabaseField(columnName = "required")
	private int required;
	@DatabaseField(columnName = "multi_post")
	private int multi_post;
	@DatabaseField(columnName = "is_cache")
	private int is_cache;
	@DatabaseField(columnName = "table_name")
	private String table_name;
	@DatabaseField(columnName = "content")
	private String content;

	/**
	 * Not annotated, so it is never loaded from or written to the table; it lives only in memory
	 * on this object.
	 */
	private boolean isStoreEvent;

	/**
	 * 清除单店拜访流程结果
	 * 
	 */
	public static void clearVisitStepExecInfo(String guid)
	{
		// Removes every progress row for the store, so afterwards isVisitStepExecuted returns
		// false for each of its steps.
		SqlExecutor.execute("delete from visit_steps_exc where store_guid=?", new Object[] { guid });
	}


	/**
	 * Joins the step_item_name values of all progress rows for the store with the separator 、; for
	 * rows A and B the loop builds "A、B、", and the trailing separator is then dropped to give
	 * "A、B".
	 */
	public static String getCompletedVisitStepStr(String guid)
	{
		List<Map<String, String>> list = SqlExecutor.queryList("select step_item_name from visit_steps_exc where store_guid=?", new String[] { guid });
		StringBuilder ret = new StringBuilder();
		for (Map<String, String> map : list)
		{
			ret.append(map.get("step_item_name") + "、");
		}
		// With no rows the builder is empty, and this guard keeps deleteCharAt from failing, so
		// the result is an empty string.
		if (ret.length() > 0)
		{
			ret.deleteCharAt(ret.length() - 1);
		}
		return ret.toString();
	}

	/**
	 * 完成一个流程点
	 * 
	 */
	public void completeVisitStep(String storeGuid)
	{

		// Stores this step's title as step_item_name, which is the text getCompletedVisitStepStr
		// later returns for the store.
		SqlExecutor.execute("insert or replace into visit_steps_exc (is_exc,store_guid,action_guid,step_item_guid,step_item_name) values (1,?,?,?,?)", new Object[] { storeGuid, action_guid, step_item_guid, title });

	}

	public String getAction_guid()
	{
		return action_guid;
	}

	public String getAction_type()
	{
		return action_type;
	}

	public String getContent()
	{
		return content;
	}

	public int getIs_cache()
	{
		return is_cache;
	}

	public int getMulti_post()
	{
		return multi_post;
	}

	public int getNo()
	{
		return no;
	}

	public int getRequired()
	{
		return required;
	}

	public String getStep_item_guid()
	{
		return step_item_guid;
	}

	public String getTable_name()
	{
		return table_name;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isStoreEvent()
	{
		return isStoreEvent;
	}

	public boolean isVisitStepExecuted(String guid)
	{
		// Without a step id there is nothing to match on, so the step counts as not executed and
		// no query runs.
		if (step_item_guid == null)
			return false;
		Map<String, String> map = SqlExecutor.queryMap("select * from visit_steps_exc where step_item_guid=? and store_guid=?", new String[] { step_item_guid, guid });
		// A missing row, or an is_exc value other than "1", both read as not executed.
		if (map != null && "1".equals(map.get("is_exc")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public void setAction_guid(String action_guid)
	{
		this.action_guid = action_guid;
	}

	public void setAction_type(String action_type)
	{
		this.action_type = action_type;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setIs_cache(int is_cache)
	{
		this.is_cache = is_cache;
	}

	public void setMulti_post(int multi_post)
	{
		this.multi_post = multi_post;
	}

	public void setNo(int no)
	{
		this.no = no;
	}

	public void setRequired(int required)
	{
		this.required = required;
	}

	public void setStep_item_guid(String step_item_guid)
	{
		this.step_item_guid = step_item_guid;
	}

	public void setStoreEvent(boolean storeEvent)
	{
		isStoreEvent = storeEvent;
	}

	public void setTable_name(String table_name)
	{
		this.table_name = table_name;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
