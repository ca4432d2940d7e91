/*
 * Builds the list of crop aspect-ratio presets offered for selection and marks one as selected by
 * its display name. Each call creates new Ratio objects, so selection flags never carry over
 * between calls. When the name matches no preset, the Free preset is selected and the shared crop
 * view model is also reset to the free ratio.
 */
package app.presets

import di.AppPreferencesHolder

import com.bramerel.crop.model.AspectRatio
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Ratio

object AspectRatios {

    @JvmStatic
    fun ratiosFor(aspectRatio: String): List<Ratio> {

        // The order sets both display order and the fallback, since the code below selects index
        // 0, which must stay the Free entry to agree with the view model reset.
        val ratios = mutableListOf(

                Ratio(

                        icon = R.drawable.aspect_free,
                        name = "Free",
                        aspectRatio = AspectRatio.ASPECT_FREE
                ),

                Ratio(

                        icon = R.drawable.ins_square,
                        name = "Ins 1:1",
                        aspectRatio = AspectRatio.ASPECT_INS_1_1
                ),

                Ratio(

                        icon = R.drawable.ins_port,
                        name = "Ins 4:5",
                        aspectRatio = AspectRatio.ASPECT_INS_4_5
                ),

                Ratio(

                        icon = R.drawable.ins_story,
                        name = "Ins Story",
                        aspectRatio = AspectRatio.ASPECT_INS_STORY
                ),

                Ratio(

                        icon = R.drawable.aspect_5x4,
                        name = "5:4",
                        aspectRatio = AspectRatio.ASPECT_5_4
                ),

                Ratio(

                        icon = R.drawable.aspect_3x4,
                        name = "3:4",
                        aspectRatio = AspectRatio.ASPECT_3_4
                ),

                Ratio(

                        icon = R.drawable.aspect_4x3,
                        name = "4:3",
                        aspectRatio = AspectRatio.ASPECT_4_3
                ),

                Ratio(

                        icon = R.drawable.aspect_3x2,
                        name = "3:2",
                        aspectRatio = AspectRatio.ASPECT_3_2
                ),

                Ratio(

                        icon = R.drawable.aspect_9x16,
                        name = "9:16",
                        aspectRatio = AspectRatio.ASPECT_9_16
                ),

                Ratio(

                        icon = R.drawable.aspect_16x9,
                        name = "16:9",
                        aspectRatio = AspectRatio.ASPECT_16_9
                ),

                Ratio(

                        icon = R.drawable.aspect_1x2,
                        name = "1:2",
                        aspectRatio = AspectRatio.ASPECT_1_2
                ),

                Ratio(

                        icon = R.drawable.aspect_yt_cover,
                        name = "YT Cover",
                        aspectRatio = AspectRatio.ASPECT_YOU_COVER
                ),

                Ratio(

                        icon = R.drawable.aspect_twit_header,
                        name = "Header",
                        aspectRatio = AspectRatio.ASPECT_TWIT_HEADER
                ),

                Ratio(

                        icon = R.drawable.aspect_a4,
                        name = "A4",
                        aspectRatio = AspectRatio.ASPECT_A_4
                )
        )

        val currentIndex = ratios.indexOfFirst { it.name == aspectRatio }

        // indexOfFirst yields -1 or a valid index, so this reduces to currentIndex >= 0; the
        // non-short-circuit and still evaluates all three parts.
        val hasIndex = ratios.isNotEmpty() and (currentIndex >= 0) and (currentIndex < ratios.size)

        if (hasIndex) ratios[currentIndex].isSelected = true
        else {

            // An unknown name also switches the shared crop view model to free, keeping it
            // consistent with the entry selected on the next line.
            AppPreferencesHolder.component.cropViewModel.setAspectRatio(AspectRatio.ASPECT_FREE)

            ratios[0].isSelected = true
        }

        // Copying into a read-only List stops callers adding or removing entries, but the Ratio
        // objects and their isSelected flags are shared with the caller.
        return ratios.toList()
    }
}
