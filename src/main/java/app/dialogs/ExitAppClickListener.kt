/*
 * Handles taps on the ExitApp sheet according to kind: 0 pops the owner fragment's navigation back
 * stack, 1 to 3 pass fixed feature names to openFeature, and any other kind passes "Editor".
 */
package app.dialogs

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.bottomsheets.ExitApp
import androidx.navigation.fragment.NavHostFragment

class ExitAppClickListener(@JvmField val owner : ExitApp, @JvmField val kind : Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(kind){
            0->{
                NavHostFragment.findNavController(owner).popBackStack()
            }

            1->{
                owner.openFeature("Auto_Object")
            }

            2->{
                owner.openFeature("Auto_Text")
            }

            3->{
                owner.openFeature("Manual")
            }

            else->{
                owner.openFeature("Editor")
            }
        }
    }
}
