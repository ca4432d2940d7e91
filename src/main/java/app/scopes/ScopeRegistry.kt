/*
 * Keeps Koin scopes by id. Construction creates a root scope and registers it in both the
 * qualifier set and the id map under _root_.
 */
package app.scopes

import org.koin.core.Koin
import org.koin.core.scope.Scope
import qualifier.RootQualifier
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class ScopeRegistry(val koin: Koin) {

    companion object {
        /**
         * Lives in the companion object, so every registry shares one root qualifier.
         */
        val rootQualifier = RootQualifier()
    }

    val _scopeInstanceQualifiers = HashSet<Any>()
    val _scopes = ConcurrentHashMap<String, Scope>()

    val rootScope: Scope

    init {
        rootScope = Scope(rootQualifier, "_root_", true, koin)
        _scopeInstanceQualifiers.add(rootQualifier)
        _scopes["_root_"] = rootScope
    }
}
