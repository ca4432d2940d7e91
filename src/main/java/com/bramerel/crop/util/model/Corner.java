/*
 * Defines five corner values, NONE first, and serves them through one cached Kotlin EnumEntries
 * list built from values().
 */
package com.bramerel.crop.util.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum Corner {

    NONE, TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT;
    private static final EnumEntries<Corner> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Corner> getEntries() {
        return $ENTRIES;
    }

}
