/*
 * When a bottom-sheet dialog is shown, looks up its Material design_bottom_sheet view and puts
 * that view's BottomSheetBehavior into the expanded state, so the sheet opens at full height
 * rather than at its peek height.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandBottomSheetListener(@JvmField val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
       // All three kinds run identical code, so kind does not change the result.
       when(kind){
           0->{
               // A null dialog or one that is not a BottomSheetDialog makes this cast throw.
               val dialog = dialog as BottomSheetDialog
               val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
               // If the sheet view is not found, nothing is changed.
               if (bottomSheet != null) {
                   val behavior = BottomSheetBehavior.from(bottomSheet)
                   behavior.state = BottomSheetBehavior.STATE_EXPANDED
               }
           }

           1->{
               val dialog = dialog as BottomSheetDialog
               val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
               if (bottomSheet != null) {
                   val behavior = BottomSheetBehavior.from(bottomSheet)
                   behavior.state = BottomSheetBehavior.STATE_EXPANDED
               }
           }

           else->{
               val dialog = dialog as BottomSheetDialog
               val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
               if (bottomSheet != null) {
                   val behavior = BottomSheetBehavior.from(bottomSheet)
                   behavior.state = BottomSheetBehavior.STATE_EXPANDED
               }
           }
       }
    }
}
