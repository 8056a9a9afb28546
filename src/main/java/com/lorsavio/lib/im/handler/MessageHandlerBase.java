/*
 * Empty abstract base class that declares no members.
 */
package com.lorsavio.lib.im.handler;

public abstract class MessageHandlerBase
{
}
