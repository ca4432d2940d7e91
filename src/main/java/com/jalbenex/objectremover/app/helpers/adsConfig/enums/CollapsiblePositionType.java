/*
 * Declares three constants, top, bottom and none; getEntries returns one list built once from
 * values(), so repeated calls share it.
 */
package com.jalbenex.objectremover.app.helpers.adsConfig.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CollapsiblePositionType {
    top,
    bottom,
    none;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
