/*
 * Supplies the three onboarding pages, ids 0 to 2, each pairing an image with title and
 * description string resources; the list is built once per instance and handed out by getPages.
 */
package app.presets

import android.content.Context

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Boarding

import java.util.ArrayList

class BoardingPages(context: Context) {

    private var pages: ArrayList<Boarding>? = null

    init {
        pages = arrayListOf(
                Boarding(
                        0,
                        R.drawable.onboard_1,
                        R.string.view_page1_title,
                        R.string.view_page1_desc
                ),

                Boarding(
                        1,
                        R.drawable.onboard_2,
                        R.string.view_page2_title,
                        R.string.view_page2_desc
                ),

                Boarding(
                        2,
                        R.drawable.onboard_3,
                        R.string.view_page3_title,
                        R.string.view_page3_desc
                )
        )
    }

    /**
     * The !! holds because init assigns pages before any call; the same mutable list is returned
     * each time, so a caller's changes are seen by later callers.
     */
    fun getPages(): ArrayList<Boarding> = pages!!
}
