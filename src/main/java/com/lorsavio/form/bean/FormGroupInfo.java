/*
 * Row bean for a group row. Its child rows are kept as raw fastjson objects in subRows, alongside
 * the group's own base row properties.
 */
package com.lorsavio.form.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FormGroupInfo extends FormBaseRowInfo {
	private static final long serialVersionUID = 715462680516793724L;
	private List<JSONObject> subRows;

	public List<JSONObject> getSubRows() {
		return subRows;
	}

	public void setSubRows(List<JSONObject> subRows) {
		this.subRows = subRows;
	}
}
