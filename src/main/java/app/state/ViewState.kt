/*
 * Holds a set of flags describing a view's state; DEFAULT is one shared instance with no flags,
 * built from an empty bundle.
 */
package app.state

import kotlin.collections.emptyMap
import kotlin.collections.emptySet

class ViewState(
        val flags: Set<Any>,
        bundle: Map<Any, Any>) {

    init {
        // The copy is built but never kept.
        val copy = LinkedHashMap<Any, Any>()
        for (it in bundle.entries) {
            copy[it.key] = it.value
        }
    }

    companion object {
        val DEFAULT = ViewState(emptySet<Any>(), emptyMap<Any, Any>())
    }
}
