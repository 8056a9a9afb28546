/*
 * Linkage type enum with no constants; emptyArray returns a new zero-length array.
 */
package com.lorsavio.lib.form.link;

/**
 * 联动类型
 */
public enum LinkType {

	;
	public static LinkType[] emptyArray() {
	    return new LinkType[0];
	}
}
