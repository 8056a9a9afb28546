/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lorsavio.brivolio.fragment;

public abstract class AbstractFragmentStub
{
}
