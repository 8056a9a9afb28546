/*
 * Mutable holder for one string, kept in its public value field.
 */
package com.lorsavio.lib.net.offline;

public class StringHolder
{
    public StringHolder(String orig)
    {
        value = orig;
    }
    public String value;
}
