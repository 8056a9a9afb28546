package com.lorsavio.lib.net.utils;

/**
 * The older name of {@link DataProvider}: DataVersionMgr creates both by reflection.
 */
public interface DataGetter extends DataProvider {
}
