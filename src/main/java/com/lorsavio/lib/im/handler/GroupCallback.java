/*
 * Single-method callback interface that hands an IMUserGroup to whoever implements it.
 */
package com.lorsavio.lib.im.handler;

import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;

public interface GroupCallback
{
	void onCallback(IMUserGroup group);
}
