/*
 * Callback contract that receives a data string and a deleting flag, and returns a boolean.
 */
package com.lorsavio.lib.net.utils;

public interface DataProvider {
    boolean getData(String data,boolean uploadIfDeleting);
}
