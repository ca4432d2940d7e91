/*
 * Stores a scope's definitions in a map keyed by ImageHeaderParsers.indexKey strings;
 * addDefinition reports key clashes through Errors unless isMultiple is true. Identity is a random
 * UUID made per instance, so separately built scopes compare unequal.
 */
package scope

import errors.Errors
import keys.ImageHeaderParsers
import instances.InstanceEntry
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class Scope(val isRoot: Boolean) {
    val scopeId: String = UUID.randomUUID().toString()
    val instances = HashSet<Any>()
    val definitions = HashMap<String, InstanceEntry>()
    val links = HashSet<Any>()
    val callbacks = ArrayList<Any>()

    fun register(pair: InstanceEntry) {
        val definition = pair.definition
        val factory = pair
        val type = definition.b
        val i = definition.a
        // Keys are built with a null middle argument and isMultiple false, so registering a second
        // entry with the same key is reported.
        addDefinition(
            ImageHeaderParsers.indexKey(
                type,
                null,
                i
            ), factory, isMultiple = false
        )
    }

    fun addDefinition(mapping: String, definition: InstanceEntry, isMultiple: Boolean) {
        if (!isMultiple && definitions.containsKey(mapping)) {
            Errors.reportDuplicate(definition, mapping)
        }
        // If reportDuplicate returns, this put still replaces the earlier entry under the same
        // key.
        definitions[mapping] = definition
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Scope
        return scopeId.equals(other.scopeId)
    }

    override fun hashCode(): Int {
        return scopeId.hashCode()
    }
}
