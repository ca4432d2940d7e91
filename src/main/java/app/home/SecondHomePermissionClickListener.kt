/*
 * Click handler for a SecondHome screen. Index 0 asks for image read permission through the
 * screen's launcher. Any other index loads the consent form and then navigates.
 */
package app.home

import android.Manifest
import android.os.Build
import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.home.SecondHome
import androidx.navigation.ActionOnlyNavDirections

class SecondHomePermissionClickListener(
    val home: SecondHome, val which: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            0 -> {
                // From API 33 (TIRAMISU) image access needs READ_MEDIA_IMAGES. Older versions ask
                // for READ_EXTERNAL_STORAGE instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    home.permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    home.permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }

            else -> {
                // loadConsentForm is called before navigateTo. The fixed action id is wrapped in
                // ActionOnlyNavDirections, which carries no arguments.
                home.loadConsentForm()
                home.navigateTo(2131362680, ActionOnlyNavDirections(2131361919))
            }
        }
    }
}
