package com.bramerel.crop.util.model;

import androidx.annotation.Keep;

import kotlin.enums.a_2;

@Keep
public enum Corner {

    NONE, TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT;
    /**
     * Built once when the enum loads; getEntries returns this same object on every call.
     */
    private static final S4.a_2 $ENTRIES = a_2.a(values());

    public static S4.a_2 getEntries() {
        return $ENTRIES;
    }

}
