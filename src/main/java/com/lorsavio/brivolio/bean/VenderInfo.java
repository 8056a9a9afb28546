/*
 * Maps one row of the vender_info table to a serializable bean through the DatabaseTable and
 * DatabaseField annotations, with guid marked as the id column. Each column is a String field
 * reached only through its getter and setter, so the column names in the annotations must stay in
 * step with the table's schema.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = VenderInfo.tabname)
public class VenderInfo implements Serializable{
	private static final long serialVersionUID = -8165191703446533921L;
	/**
	 * Referenced by the DatabaseTable annotation above, so the table name lives in this one
	 * constant.
	 */
	public static final String tabname="vender_info";
	/**
	 * guid
	 */
	@DatabaseField(columnName = "guid",id=true)
	private String guid;
	/**
	 *编码
	 */
	@DatabaseField(columnName = "code")
	private String code;
	/**
	 * 名称
	 */
	@DatabaseField(columnName = "name")
	private String name;
	/**
	 * 简称
	 */
	@DatabaseField(columnName = "simple_name")
	private String simple_name;
	/**
	 * 备注
	 */
	@DatabaseField(columnName = "comments")
	private String comments;
	/**
	 * 状态
	 */
	@DatabaseField(columnName = "status")
	private String status;
	
	public String getCode() {
		return code;
	}
	public String getComments() {
		return comments;
	}
	public String getGuid() {
		return guid;
	}
	public String getName() {
		return name;
	}
	public String getSimple_name() {
		return simple_name;
	}
	public String getStatus() {
		return status;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSimple_name(String simple_name) {
		this.simple_name = simple_name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
