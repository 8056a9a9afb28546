package enums.entries;

import rc.p_2;

public abstract class EnumEntriesFactory {
    /**
     * The array is stored without copying, so later changes to it show through.
     */
    public static final EnumEntries of(Enum[] entries) {
        p_2.g(entries, "entries");
        return (EnumEntries) (new EnumEntriesList(entries));
    }
}
