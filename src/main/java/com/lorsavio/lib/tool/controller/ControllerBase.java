/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package com.lorsavio.lib.tool.controller;

public abstract class ControllerBase {
}
