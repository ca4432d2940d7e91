/*
 * Adapts a Kotlin function to a LiveData Observer by forwarding each value to it. Equality and
 * hashing follow the wrapped function, not the wrapper instance.
 */
package app.editor.listeners

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper(val kind: Int, val target: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    // Two wrappers are equal when they delegate to the same function
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, even
        // one of another class; kind is not compared.
        return when (other) {
            is Observer<*> -> other is FunctionAdapter && target == other.getFunctionDelegate()
            else -> false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return target
    }

    override fun hashCode(): Int {
        return target.hashCode()
    }

    override fun onChanged(value: Any?) {
        target.invoke(value)
    }

}
