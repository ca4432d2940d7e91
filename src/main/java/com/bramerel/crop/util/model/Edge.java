/*
 * Defines five edge values, NONE first, and serves them through one cached Kotlin EnumEntries list
 * built from values().
 */
package com.bramerel.crop.util.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum Edge {
    NONE, LEFT, TOP, RIGHT, BOTTOM;
    private static final EnumEntries<Edge> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Edge> getEntries() {
        return $ENTRIES;
    }

}
