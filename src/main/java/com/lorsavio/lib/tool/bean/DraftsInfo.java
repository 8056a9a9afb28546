/*
 * Serializable row bean for the draftsdatainfo table. Each @DatabaseField maps a field to the
 * column of the same name, and the getters and setters are its only behaviour.
 */
package com.lorsavio.lib.tool.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "draftsdatainfo")
public class DraftsInfo implements Serializable{
	/**
	 * Fixed serialVersionUID: changing it makes Java serialization reject instances serialized
	 * with the old value.
	 */
	private static final long serialVersionUID = -76845049435020894L;

	/**
	 * The id is held as a String, not a number, so lookups and comparisons on it are textual.
	 */
	@DatabaseField(columnName = "id")
	private String id;
	
	@DatabaseField(columnName = "modelcode")
	private String modelcode;
	
	@DatabaseField(columnName = "configcode")
	private String configcode;
	
	@DatabaseField(columnName = "showname")
	private String showname;
	
	@DatabaseField(columnName = "comments")
	private String comments;
	
	/**
	 * Kept as one String; the class neither splits nor checks it.
	 */
	@DatabaseField(columnName = "filenames")
	private String filenames;
	
	/**
	 * The only numeric column, held as a long so values beyond the int range still fit.
	 */
	@DatabaseField(columnName = "datatime")
	private long datatime;
	
	/**
	 * Stored and returned as raw text; the class does no JSON parsing.
	 */
	@DatabaseField(columnName = "jsondata")
	private String jsondata;
	
	@DatabaseField(columnName = "showclass")
	private String showclass;
	
	public String getComments() {
		return comments;
	}
	public String getConfigcode() {
		return configcode;
	}
	public long getDatatime() {
		return datatime;
	}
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
