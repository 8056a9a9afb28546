/*
 * Empty abstract base type with no members; subclasses inherit nothing from it.
 */
package com.lorsavio.brivolio.adapter;

public abstract class BaseAdapterStub {
}
