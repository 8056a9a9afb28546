/*
 * Empty abstract class with no members of its own.
 */
package com.lorsavio.lib.core.offline.fragment;

public abstract class CachingFragmentMarker
{
}
