/*
 * Decides per mapped row whether DbMgr.queryList keeps the object.
 */
package com.lorsavio.database.util;

public interface RowFilter<T> {

    boolean parse(T obj);
}
