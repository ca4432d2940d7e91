/*
 * Each entry carries two float ratios, width then height; only ASPECT_FREE holds negative values.
 */
package com.bramerel.crop.model

import androidx.annotation.Keep

/**
 * Crop frame ratios, width to height. ASPECT_FREE (-1, -1) leaves the frame free.
 */
@Keep
enum class AspectRatio(val widthRatio: Float, val heightRatio: Float) {
    ASPECT_FREE(-1f, -1f),
    ASPECT_INS_1_1(1f, 1f),
    ASPECT_INS_4_5(4f, 5f),
    /**
     * Same 9:16 ratio as ASPECT_9_16.
     */
    ASPECT_INS_STORY(9f, 16f),
    ASPECT_5_4(5f, 4f),
    ASPECT_3_4(3f, 4f),
    ASPECT_4_3(4f, 3f),
    ASPECT_3_2(3f, 2f),
    ASPECT_9_16(9f, 16f),
    ASPECT_16_9(16f, 9f),
    ASPECT_1_2(1f, 2f),
    /**
     * Same 16:9 ratio as ASPECT_16_9.
     */
    ASPECT_YOU_COVER(16f, 9f),
    ASPECT_TWIT_HEADER(3f, 1f),
    /**
     * Height is 1.414 times width, so a frame 1000 wide is 1414 high.
     */
    ASPECT_A_4(1f, 1.414f)
}
