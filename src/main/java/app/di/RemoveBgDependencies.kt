/*
 * Bundles a nullable context and the background-options repository into one value.
 */
package app.di

import android.content.Context
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.data.repository.RepositoryBGOptionsKt

class RemoveBgDependencies(
    val context: Context?,
    val repository: RepositoryBGOptionsKt
)
