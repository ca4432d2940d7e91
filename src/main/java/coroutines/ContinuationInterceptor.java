package coroutines;

/**
 * Context element that can wrap a continuation and later release that wrapped continuation.
 */
public interface ContinuationInterceptor extends ContextElement {
    Continuation2 interceptContinuation(Continuation2 continuation2);

    void releaseInterceptedContinuation(Continuation2 continuation2);
}
