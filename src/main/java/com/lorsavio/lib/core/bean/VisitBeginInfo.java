/*
 * Maps the visit_begin_info table, holding the start-of-visit record for a store on a given date,
 * and offers static helpers that query or clear those rows through SqlExecutor. Both
 * delectVisitBeginInfo and queryVisitGuid filter on DateUtil.getToday(), so they only see rows
 * whose visti_date equals today's value.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.DateUtil;

import java.util.Map;

/**
 * 保存开始拜访信息
 */
@DatabaseTable(tableName = VisitBeginInfo.TABNAME)
public class VisitBeginInfo 
{
    public static final String TABNAME = "visit_begin_info";
    
    @DatabaseField(columnName = "guid")
    private String guid;
    
    @DatabaseField(columnName = "sguid")
    private String sguid;//门店id
    
    @DatabaseField(columnName = "visti_date")
    private String visti_date;//拜访日期
    
    @DatabaseField(columnName = "jsondata")
    private String jsondata;
    
    @DatabaseField(columnName = "termaintype")
    private String termaintype;
    
    /**
     * Stored as an int column, unlike the other mapped fields, which are all strings.
     */
    @DatabaseField(columnName = "visit_type")
    private int visit_type;
    
    public VisitBeginInfo() 
    {
	}
    
    public static void delectVisitBeginInfo()
    {
    	// Clears only today's rows; records carrying any other visti_date stay in the table.
    	SqlExecutor.execute("delete  from visit_begin_info where visti_date=?", new Object[]{ DateUtil.getToday()});
    }
    
    public static VisitBeginInfo getVisitInfo(String sguid)
    {
    	return SqlExecutor.queryObject(VisitBeginInfo.class, "select * from visit_begin_info where visti_date=?", new String[]{sguid});
    }
    
    public static String queryVisitGuid(String storeguid){
		Map<String, String> stretMap = SqlExecutor.queryMap("select * from visit_begin_info where visti_date=? and sguid=?", new String[] { DateUtil.getToday(), storeguid });
		// When no row matches both today's date and the store, an empty string is returned instead
		// of null, so callers can test the result with isEmpty.
		if (stretMap != null)
			return stretMap.get("guid");
		else
			return "";
	}
  
	public String getGuid()
	{
		return guid;
	}

	public String getJsonData()
	{
		return jsondata;
	}

	public String getSguid()
	{
		return sguid;
	}

	public String getTermaintype()
	{
		return termaintype;
	}

	public int getVisit_type()
	{
		return visit_type;
	}

	public String getVisti_date()
	{
		return visti_date;
	}

	
	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public void setJsonData(String jsondata)
	{
		this.jsondata = jsondata;
	}

	public void setSguid(String sguid)
	{
		this.sguid = sguid;
	}

	public void setTermaintype(String termaintype)
	{
		this.termaintype = termaintype;
	}

	public void setVisit_type(int visit_type)
	{
		this.visit_type = visit_type;
	}

	public void setVisti_date(String visti_date)
	{
		this.visti_date = visti_date;
	}
}
