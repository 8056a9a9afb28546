/*
 * Holds list-related integer resource ids as public static fields; being non-final, they are read
 * at runtime, never inlined.
 */
package app.resids;

/** Generated resource ids. */
public abstract class ResIdsPrimary
{
    public static int listItem = 2131099649;

    public static int listHeader = 2131099650;

    public static int listFooter = 2131099651;

    public static int listDivider = 2131099652;

    public static int listEmpty = 2131099654;
}
