package com.lorsavio.lib.tool.controller;

/**
 * Declares no methods, so implementers take on no obligations from it.
 */
public interface ControllerCallback {


}
