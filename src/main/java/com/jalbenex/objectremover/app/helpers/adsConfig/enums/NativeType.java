/*
 * Declares five constants from LARGE to FIX; getEntries hands back the single entries list built
 * from values() when the class loads, in declaration order.
 */
package com.jalbenex.objectremover.app.helpers.adsConfig.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeType {
    LARGE,
    LARGE_ADJUSTED,
    SMALL,
    BANNER,
    FIX;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
