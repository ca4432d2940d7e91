package reflection

import java.lang.reflect.Method

// Throwable.addSuppressed(Throwable), or null where the runtime does not provide it
@JvmField
val addSuppressedMethod: Method? = run {
    val methods = Throwable::class.java.methods
    var found: Method? = null
    for (method in methods) {
        if (method.name == "addSuppressed") {
            val parameterTypes = method.parameterTypes
            // Only the overload with exactly one Throwable parameter qualifies.
            val parameterType = if (parameterTypes.size == 1) parameterTypes[0] else null
            if (parameterType == Throwable::class.java) {
                found = method
                break
            }
        }
    }
    // getSuppressed is looked up as well, but the result is not kept
    for (method in methods) {
        if (method.name == "getSuppressed") {
            break
        }
    }
    // Null when no such overload exists.
    found
}
