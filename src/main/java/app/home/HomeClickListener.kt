/*
 * Maps a button index to a mode string for Home.selectMode. Indices 0 to 3 each pick a named mode,
 * and any other index, including negatives, selects Enhance_Photo.
 */
package app.home

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home

class HomeClickListener(val home: Home, val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> home.selectMode("Choose")
            1 -> home.selectMode("Auto_Text")
            2 -> home.selectMode("Auto_Object")
            3 -> home.selectMode("Remove_Background")
            else -> home.selectMode("Enhance_Photo")
        }
    }
}
