/*
 * Handles taps on the NetworkError sheet: kind 0 only dismisses it, and any other kind dismisses
 * it and then calls onEnhanceClicked on the PhotoEnhancer helper, skipping that call when helper
 * is null.
 */
package app.dialogs

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.NetworkError
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.ui.PhotoEnhancer

class NetworkErrorClickListener(@JvmField val owner: NetworkError, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind){
            0->{
                owner.dismiss()
            }

            else->{
                owner.dismiss()
                (owner.helper as PhotoEnhancer?)?.onEnhanceClicked()

            }
        }
    }
}
