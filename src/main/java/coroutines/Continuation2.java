package coroutines;

/**
 * Callback that exposes its context and receives a result passed as a single object.
 */
public interface Continuation2<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
