/*
 * Builds, once at class load, a table from StickerView.ActionMode ordinals to the numbers 1 to 6
 * so a switch can branch on fixed labels.
 */
package com.jalbenex.objectremover.app.ui.customviews.stickerview;

public abstract class StickerViewActionModeMap {
    // maps each StickerView.ActionMode ordinal to its switch case label
    public static final int[] $SwitchMap$com$remove$objectremover$app$ui$customviews$stickerview$StickerView$ActionMode;

    static {
        // Sized to the enum's current constant count; any constant not set below keeps 0.
        int[] map = new int[StickerView.ActionMode.values().length];
        // Each assignment is guarded separately, so a constant missing at run time leaves its slot
        // at 0 without stopping the rest.
        try {
            map[StickerView.ActionMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[StickerView.ActionMode.DRAG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[StickerView.ActionMode.ZOOM_WITH_TWO_FINGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[StickerView.ActionMode.ZOOM_WITH_ICON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[StickerView.ActionMode.DELETE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[StickerView.ActionMode.FLIP_HORIZONTAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$remove$objectremover$app$ui$customviews$stickerview$StickerView$ActionMode = map;
    }
}
