package app.resids;

/** Generated resource ids. */
public abstract class ResIdsQuaternary
{
    /**
     * Must equal the matching id in the built resource table.
     */
    public static int stringDefault = 2131886972;
}
