/*
 * Keyed collection of context elements that supports folding, lookup, removal by key and
 * combination.
 */
package coroutines;

import functions.Operation;

public interface CoroutineContext {
    Object fold(Object initial, Operation operation);

    ContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext other);
}
