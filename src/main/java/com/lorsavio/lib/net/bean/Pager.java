package com.lorsavio.lib.net.bean;

/**
 * Paging of a query: sent as "pager":{"pageNumber","pageSize"}, the first page is 1.
 */
public class Pager {

	private int pageNumber = 1;

	private int pageSize;

	public Pager() {
	}

	public Pager(int pageNumber, int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
