/*
 * When a bottom-sheet fragment's dialog is shown, expands its design_bottom_sheet view and then
 * makes the sheet non-dismissable, both by outside touches on the stored dialog and through the
 * fragment's cancelable flag. kind selects the type the stored fragment must have: 0 means
 * EnhancedImage, 1 means EnhancingPhoto, and anything else means NetworkError.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.EnhancedImage
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.EnhancingPhoto
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.NetworkError

class SheetShowListener(@JvmField val sheetDialog : BottomSheetDialog, @JvmField val fragment : BottomSheetDialogFragment, @JvmField val kind:Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when(kind){
            0->{
                // This bare cast only checks the type, so a mismatched fragment throws
                // ClassCastException before anything is changed.
                fragment as EnhancedImage
                // The shown dialog is used to find the sheet view, while the flags are set on the
                // stored sheetDialog and fragment; both are whatever objects the caller supplied.
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Turning off outside-touch cancelling and setting isCancelable to false together
                // stop outside taps and the back button from closing the sheet.
                sheetDialog.setCanceledOnTouchOutside(false)
                fragment.isCancelable = false
            }
            1->{
                fragment as EnhancingPhoto
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                sheetDialog.setCanceledOnTouchOutside(false)

                fragment.isCancelable = false
            }

            else->{
                fragment as NetworkError
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                sheetDialog.setCanceledOnTouchOutside(false)

                fragment.isCancelable = false
            }
        }

    }
}
