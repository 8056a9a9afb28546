/*
 * Wraps an array of enum constants in an EnumEntriesList exposed as EnumEntries.
 */
package enums.entries;

import kotlin.jvm.internal.Intrinsics;

public abstract class EnumEntriesFactory {
    public static final EnumEntries of(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        return (EnumEntries) (new EnumEntriesList(entries));
    }
}
