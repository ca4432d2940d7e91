/*
 * Qualifier keyed by the cached name of the given class; equals, hashCode and toString (q:'name')
 * all use only that name.
 */
package qualifier

import app.cache.ClassNameCache
import kotlin.jvm.internal.b_2

class StringQualifier(clazz: b_2) : Qualifier {


    override val value = ClassNameCache.cachedName(clazz)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the same runtime class, so other Qualifier kinds with an equal value never
        // match.
        if (other == null || this::class != other::class) return false
        other as Qualifier
        return !(value != other.value)
    }

    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String {
        return buildString { append("q:'"); append(value); append('\'') }

    }
}
