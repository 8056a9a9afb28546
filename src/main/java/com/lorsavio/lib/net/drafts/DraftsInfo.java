/*
 * Draft record persisted through the database annotations: each field maps to a same-named column
 * of the draftsdatainfo table, and plain getters and setters are its only behavior. Every value is
 * a string except the datatime long, so image names and the draft's JSON payload are each stored
 * as a single text column.
 */
package com.lorsavio.lib.net.drafts;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "draftsdatainfo")
public class DraftsInfo implements Serializable {

	// 草稿箱名称
	@DatabaseField(columnName = "showname")
	private String showname;

	// 草稿箱id
	@DatabaseField(columnName = "id")
	private String id;

	// 配置code
	@DatabaseField(columnName = "configcode")
	private String configcode;

	// 模块code
	@DatabaseField(columnName = "modelcode")
	private String modelcode;

	// 备注
	@DatabaseField(columnName = "comments")
	private String comments;

	// 展示类型
	@DatabaseField(columnName = "showclass")
	private String showclass;

	// 图片名称集合
	@DatabaseField(columnName = "filenames")
	private String filenames;

	// 数据json
	@DatabaseField(columnName = "jsondata")
	private String jsondata;

	// 数据时间
	@DatabaseField(columnName = "datatime")
	private long datatime;

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding members does not by itself break reading objects serialized earlier.
	 */
	private static final long serialVersionUID = -76845049435020894L;

	public String getComments() {
		return comments;
	}

	public String getConfigcode() {
		return configcode;
	}

	public long getDatatime() {
		return datatime;
	}

	/**
	 * Image names are kept together in one string; how they are joined is decided by whoever sets
	 * it.
	 */
	public String getFilenames() {
		return filenames;
	}

	public String getId() {
		return id;
	}

	public String getJsondata() {
		return jsondata;
	}

	public String getModelcode() {
		return modelcode;
	}

	public String getShowclass() {
		return showclass;
	}

	public String getShowname() {
		return showname;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setConfigcode(String configcode) {
		this.configcode = configcode;
	}

	public void setDatatime(long datatime) {
		this.datatime = datatime;
	}

	public void setFilenames(String filenames) {
		this.filenames = filenames;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJsondata(String jsondata) {
		this.jsondata = jsondata;
	}

	public void setModelcode(String modelcode) {
		this.modelcode = modelcode;
	}

	public void setShowclass(String showclass) {
		this.showclass = showclass;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}
}
