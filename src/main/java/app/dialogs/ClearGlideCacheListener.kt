package app.dialogs

import android.content.Context
import android.content.DialogInterface

class ClearGlideCacheListener(@JvmField val context: Context, @JvmField val kind: Int):DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every kind dismisses first and then calls e_2.s with the stored context. The pressed
        // button, which, is ignored.
        when(kind){
            0->{
                dialog.dismiss()
                com.bumptech.glide.e_2.s(context)
            }
            1->{
                dialog.dismiss()
                com.bumptech.glide.e_2.s(context)
            }
            else->{
                dialog.dismiss()
                com.bumptech.glide.e_2.s(context)
            }
        }

    }
}
