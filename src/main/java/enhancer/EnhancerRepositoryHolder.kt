/*
 * Pairs a nullable Context with a PhotoEnhancerRepository so both are passed together.
 */
package enhancer

import android.content.Context
import com.jalbenex.objectremover.app.ui.fragments.app.features.enhacer.data.repository.PhotoEnhancerRepository

class EnhancerRepositoryHolder(val context: Context?, val repository: PhotoEnhancerRepository)
