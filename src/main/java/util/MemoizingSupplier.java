/*
 * Calls its delegate Supplier at most once and returns the cached result on every later get.
 * toString reports the delegate until the call happens, and the cached value afterwards.
 */
package util;

import java.util.Objects;

public final class MemoizingSupplier implements Supplier {
    /**
     * Must be set before the first get. It is cleared after the single call, and toString uses its
     * nullness to tell whether a value is cached.
     */
    public volatile Supplier delegate;
    public volatile boolean initialized;
    /**
     * Not volatile. It is written before the volatile write to initialized and read after a
     * volatile read of it, which publishes it to other threads.
     */
    public Object value;

    @Override
    public final Object get() {
        // The unsynchronized check keeps later calls lock-free, and the second check under the
        // lock stops two threads from both calling the delegate.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    // With no delegate set, this throws NullPointerException and initialized stays
                    // false, so a later get can still succeed once a delegate is assigned.
                    Objects.requireNonNull(supplier);
                    Object obj = supplier.get();
                    this.value = obj;
                    this.initialized = true;
                    this.delegate = null;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object delegate;
        Supplier supplier = this.delegate;
        if (supplier == null) {
            String valueOf = String.valueOf(this.value);
            // 25 is the exact length of the fixed text. For a cached "x", the result is
            // "Suppliers.memoize(<supplier that returned x>)".
            int length2 = valueOf.length() + 25;
            StringBuilder sb = new StringBuilder(length2);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            delegate = sb.toString();
        } else {
            delegate = supplier;
        }
        String valueOf3 = String.valueOf(delegate);
        // 19 is the length of "Suppliers.memoize(" plus ")".
        int length3 = valueOf3.length() + 19;
        StringBuilder sb2 = new StringBuilder(length3);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf3);
        sb2.append(")");
        return sb2.toString();
    }
}
