package app.dialogs

import android.content.Context
import android.content.DialogInterface
import app.tasks.openAppSettings

class OpenAppSettingsListener(@JvmField val context: Context, @JvmField val kind: Int):DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every kind dismisses first and then opens the app's settings page with the stored context. The pressed
        // button, which, is ignored.
        when(kind){
            0->{
                dialog.dismiss()
                openAppSettings(context)
            }
            1->{
                dialog.dismiss()
                openAppSettings(context)
            }
            else->{
                dialog.dismiss()
                openAppSettings(context)
            }
        }

    }
}
