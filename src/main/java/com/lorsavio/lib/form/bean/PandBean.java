/*
 * Pairs an option's id with its display name. Both are set only in the constructor and there are
 * no setters.
 */
package com.lorsavio.lib.form.bean;

import java.io.Serializable;

/**
 * One id/name option of a multi-select row.
 */
public class PandBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public PandBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
