/*
 * A factory that builds ViewModelPhotoEnhancer around the given use case; any other class goes to
 * the interface's default create.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.presentation.viewmodel.ViewModelPhotoEnhancer
import enhancer.EnhancerRepositoryHolder

/** Builds the photo enhancer's view model around its use case. */
class EnhanceViewModel(val useCase: EnhancerRepositoryHolder) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ViewModelPhotoEnhancer.
        if (modelClass.isAssignableFrom(ViewModelPhotoEnhancer::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ViewModelPhotoEnhancer(useCase) as T
        }
        return super.create(modelClass)
    }
}
