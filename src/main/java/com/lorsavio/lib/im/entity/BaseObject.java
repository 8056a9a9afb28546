/*
 * Common serializable base type that the IM entity classes extend.
 */
package com.lorsavio.lib.im.entity;

import java.io.Serializable;

public class BaseObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
