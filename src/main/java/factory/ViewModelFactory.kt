/*
 * Creates RemoveBgOptionViewModel with the RemoveBgDependencies given at construction; any other
 * class falls through to the default Factory.create.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.RemoveBgDependencies
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.viewmodel.RemoveBgOptionViewModel

class ViewModelFactory(useCaseBGOption: RemoveBgDependencies) : ViewModelProvider.Factory {

    val useCase: RemoveBgDependencies = useCaseBGOption

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches requests for a supertype such as ViewModel itself, which then receive a
        // RemoveBgOptionViewModel.
        if (modelClass.isAssignableFrom(RemoveBgOptionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RemoveBgOptionViewModel(useCase) as T
        }
        return super.create(modelClass)
    }
}
