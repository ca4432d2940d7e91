/*
 * Reads the required non-null "feature" string from a navigation argument Bundle and builds the
 * args object from it. A missing key or a null value throws IllegalArgumentException.
 */
package app.editor.listeners

import android.os.Bundle
import androidx.navigation.NavArgs

data class AutoEditorArgs(
    val feature: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AutoEditorArgs {
            bundle.classLoader = AutoEditorArgs::class.java.classLoader
            // The key check runs first, so an absent key and a key mapped to null give different
            // error messages.
            if (bundle.containsKey("feature").not()) {
                throw IllegalArgumentException("Required argument \"feature\" is missing and does not have an android:defaultValue")
            }
            val feature_ = bundle.getString("feature")
                ?: throw IllegalArgumentException("Argument \"feature\" is marked as non-null but was passed a null value.")
            return AutoEditorArgs(feature_)
        }
    }
}
