/*
 * Single-method callback interface that delivers an untyped Object result.
 */
package com.lorsavio.lib.im.handler;

public interface ObjectCallback
{
	void callback(Object obj);
}
