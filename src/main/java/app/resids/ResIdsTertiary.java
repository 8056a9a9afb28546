/*
 * Keeps layout resource ids in public static int fields for other code to read by name; since none
 * is final, each read fetches the field's current value rather than a constant inlined at compile
 * time.
 */
package app.resids;

/** Generated resource ids. */
public abstract class ResIdsTertiary
{
    public static int layoutMain = 2131558400;

    public static int layoutItem = 2131558402;

    public static int layoutHeader = 2131558403;

    public static int layoutFooter = 2131558405;

    public static int layoutDialog = 2131558406;

    public static int layoutCard = 2131558410;

    public static int layoutList = 2131558412;

    public static int layoutForm = 2131558413;

    public static int layoutSearch = 2131558414;

    public static int layoutDetail = 2131558415;

    public static int layoutEmpty = 2131558416;
}
