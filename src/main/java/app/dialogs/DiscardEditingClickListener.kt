/*
 * Routes taps on the DiscardEditing sheet: kind 0 dismisses it and reports the first button to
 * dismissCallback, and any other kind reports the second button.
 */
package app.dialogs

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.DiscardEditing

class DiscardEditingClickListener(@JvmField val owner:  DiscardEditing, @JvmField val kind : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind){
            0->{

                owner.dismiss()
                owner.dismissCallback?.onFirstButtonClick()
            }
            else->{
                owner.dismiss()
                owner.dismissCallback?.onSecondButtonClick()
            }

        }

    }
}
