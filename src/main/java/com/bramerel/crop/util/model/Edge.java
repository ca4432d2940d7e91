package com.bramerel.crop.util.model;

import androidx.annotation.Keep;

import kotlin.enums.a_2;

@Keep
public enum Edge {
    NONE, LEFT, TOP, RIGHT, BOTTOM;
    /**
     * Created once from values() at class load; getEntries returns that one object.
     */
    private static final S4.a_2 $ENTRIES = a_2.a(values());

    public static S4.a_2 getEntries() {
        return $ENTRIES;
    }

}
