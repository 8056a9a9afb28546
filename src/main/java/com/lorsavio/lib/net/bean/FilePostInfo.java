/*
 * Maps one row of the filepost_info table, which records a file path with its base URL, timestamp,
 * category, flag, business id and upload type. The static helpers work on the table through
 * DbQueryHelper. fetchAll returns every row, oldest first. deleteFile removes rows by path.
 */
package com.lorsavio.lib.net.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.util.List;

import db.DbQueryHelper;

@DatabaseTable(tableName = "filepost_info")
public class FilePostInfo {

	@DatabaseField(columnName = "path")
	private String path;
	@DatabaseField(columnName = "baseurl")
	private String baseurl;
	@DatabaseField(columnName = "time")
	private long time; // 时间戳，查询时按此排序
	@DatabaseField(columnName = "category")
	private String category;
	@DatabaseField(columnName = "flag")
	private String flag;

	@DatabaseField(columnName = "bizid")
	private String bizid;

	/*
	 * 上传类型，默认为normal_image，取值见下方 POSTTYPE_ 常量
	 */
	@DatabaseField(columnName = "posttype")
	private String posttype = POSTTYPE_NORMAL;

	/**
	 * These are the accepted posttype values. A new instance holds POSTTYPE_NORMAL until
	 * setPosttype changes it.
	 */
	public static final String POSTTYPE_FILESERVICE = "fileservice_category";
	public static final String POSTTYPE_NORMAL = "normal_image";
	public static final String POSTTYPE_FORM = "comm-form";
	public static final String POSTTYPE_H5FORM = "h5-form";

	public static final String POSTTYPE_LOG_IMAGE = "LOG-IMAGE";

	public static final String POSTTYPE_IMGDTSERVICE = "imgdt-service";

	/**
	 * The select has no filter, so the result holds every stored row in ascending time order.
	 * Nothing is bound, which is why the argument list is null.
	 */
	public static List<FilePostInfo> fetchAll() {
		String sql = "select * from filepost_info order by time";
		return DbQueryHelper.queryList(FilePostInfo.class, sql, null);
	}

	/**
	 * A null path is ignored and no statement runs. Otherwise every row whose path equals the
	 * argument is deleted, because path is not declared as an id column.
	 */
	public static void deleteFile(String filepath) {
		if (filepath != null) {
			String sql = "delete from filepost_info where path = ?";
			DbQueryHelper.execute(sql, new String[] { filepath });
		}
	}

	public String getBaseurl() {
		return baseurl;
	}

	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}

	public String getCategory() {
		return category;
	}

	public String getFlag() {
		return flag;
	}

	public String getPath() {
		return path;
	}

	public String getPosttype() {
		return posttype;
	}

	public long getTime() {
		return time;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPosttype(String posttype) {
		this.posttype = posttype;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getBizid() {
		return bizid;
	}

	public void setBizid(String bizid) {
		this.bizid = bizid;
	}

}
