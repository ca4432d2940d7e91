/*
 * Context entry that can identify itself by a Key for lookups within a context.
 */
package coroutines;

public interface ContextElement extends CoroutineContext {
    Key getKey();
}
