/*
 * Work that runs with the position once a location is found.
 */
package com.lorsavio.lib.net.service;

import com.lorsavio.locate.bean.LocationInfo;

/**
 * 定位后的动作处理，由LocateActionLauncher按action反射创建后调用。
 */
public interface LocateActionHandle {
    void exec(LocationInfo info);
}
