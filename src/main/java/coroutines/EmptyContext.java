package coroutines;

/**
 * Key implementation with no state, shared through the single INSTANCE field.
 */
public final class EmptyContext implements Key {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
