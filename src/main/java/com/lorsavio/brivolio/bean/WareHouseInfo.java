/*
 * Maps rows of the t_wharehouse table and adds static queries run through DbQueryHelper. These
 * queries list all warehouses sorted by name, pick the first one by name as the default, look one
 * up by guid, and tell whether at most one warehouse exists. getDefWareHouseGuid builds on
 * getDefaultWareHouse, so both use the same name ordering to decide which warehouse is the
 * default.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName = WareHouseInfo.tabname)
public class WareHouseInfo implements Serializable {

	private static final long serialVersionUID = 8432368809125858898L;

	public static final String tabname = "t_wharehouse";

	@DatabaseField(columnName = "guid", id = true)
	public String guid;

	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "code")
	public String code;

	@DatabaseField(columnName = "addr")
	public String addr;

	@DatabaseField(columnName = "modify_flag")
	public int modify_flag;

	public static List<WareHouseInfo> getAll() {
		String sql = "select * from t_wharehouse order by name";
		return DbQueryHelper.queryList(WareHouseInfo.class, sql, (String[]) null);
	}

	/**
	 * The default is the first row in name order, so renaming a warehouse can change which one is
	 * returned.
	 */
	public static WareHouseInfo getDefaultWareHouse() {
		String sql = "select * from t_wharehouse order by name limit 1 offset 0";
		return DbQueryHelper.queryObject(WareHouseInfo.class, sql, (String[]) null);
	}

	/**
	 * Returns an empty string instead of null when no warehouse row is found.
	 */
	public static String getDefWareHouseGuid() {
		WareHouseInfo wareHouseInfo = getDefaultWareHouse();
		if (wareHouseInfo != null) {
			return wareHouseInfo.getGuid();
		}
		return "";
	}

	/**
	 * 查询仓库仅有一个
	 */
	public static boolean isSingleWareHouse() {
		String sql = "select count(*) countstr from t_wharehouse";
		int count = 0;
		// The count comes back under the alias countstr and is read as a String, and a null map is
		// treated as one warehouse.
		Map map = DbQueryHelper.queryMap(sql, null);
		if (map == null) {
			count = 1;
		} else {
			// toIntOrZero turns an unreadable count into 0, which also counts as single.
			count = NumberUtils.toIntOrZero((String) map.get("countstr"));
		}
		// Zero or one rows gives true, and two or more give false; for example, a count of 3
		// returns false.
		return count <= 1;
	}

	public static WareHouseInfo getStoreWithGuid(String guid) {
		String sql = "select * from t_wharehouse where guid=?";
		// The guid is bound as a query parameter rather than concatenated into the SQL text.
		return DbQueryHelper.queryObject(WareHouseInfo.class, sql, new String[] { guid });
	}

	public String getAddr() {
		return addr;
	}

	public String getCode() {
		return code;
	}

	public String getGuid() {
		return guid;
	}

	public int getModify_flag() {
		return modify_flag;
	}

	public String getName() {
		return name;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setModify_flag(int modify_flag) {
		this.modify_flag = modify_flag;
	}

	public void setName(String name) {
		this.name = name;
	}

}
