/*
 * Whole-form configuration made of the row definitions as raw JSON objects plus one rules object.
 * CommonFormFragment fills it from the get-config response and hands it to the form view in
 * bindForm.
 */
package com.lorsavio.form.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class FormInfo implements Serializable {

	private static final long serialVersionUID = 691581722298426614L;

	private List<JSONObject> rows;

	private JSONObject rules;

	public List<JSONObject> getRows() {
		return rows;
	}

	public JSONObject getRules() {
		return rules;
	}

	public void setRows(List<JSONObject> rows) {
		this.rows = rows;
	}

	public void setRules(JSONObject rules) {
		this.rules = rules;
	}

}
