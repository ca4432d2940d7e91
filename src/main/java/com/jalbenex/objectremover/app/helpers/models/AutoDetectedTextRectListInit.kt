/*
 * Supplies a new, empty, mutable Rect list on each call.
 */
package com.jalbenex.objectremover.app.helpers.models

import android.graphics.Rect

internal fun AutoDetectedTextRectListInit(): ArrayList<Rect> = ArrayList()
