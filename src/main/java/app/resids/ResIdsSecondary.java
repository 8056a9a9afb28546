/*
 * Maps view names to integer resource ids through public static fields that callers read directly.
 * None of the fields is final, so none is a compile-time constant: they cannot serve as switch
 * case labels, and an assignment at runtime changes the id that every later reader sees.
 */
package app.resids;

/** Generated resource ids. */
public abstract class ResIdsSecondary
{
    public static int viewTitle = 2131361817;

    public static int viewSubtitle = 2131361975;

    public static int viewIcon = 2131362026;

    public static int viewImage = 2131362111;

    public static int viewButton = 2131362146;

    public static int viewInput = 2131362234;

    public static int viewLabel = 2131362422;

    public static int viewHint = 2131362423;

    public static int viewContainer = 2131362615;

    public static int viewList = 2131362950;

    public static int viewTab = 2131363367;

    public static int viewMenu = 2131363553;

    public static int viewToolbar = 2131363560;

    public static int viewCard = 2131363579;

    public static int viewDialog = 2131363743;

    public static int viewProgress = 2131364323;

    public static int viewSwitch = 2131364328;

    public static int viewBadge = 2131364336;
}
