/*
 * Reports whether the Latin text-recognition Dynamite module is installed and chooses a library
 * name from that answer. The first check queries the device and caches the result, so later calls
 * skip the query.
 */
package mlkit;

import context.GlobalContext;

import text.TextChecker;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.concurrent.atomic.AtomicReference;

public final class DynamiteTextChecker implements TextChecker {
    public static final DynamiteTextChecker INSTANCE = new DynamiteTextChecker();
    /**
     * Null until the first availability check, then holds the Boolean that later calls return
     * directly.
     */
    public final AtomicReference cachedAvailability = new AtomicReference();

    public final boolean isLatinModuleAvailable() {
        if (this.cachedAvailability.get() != null) {
            return ((Boolean) this.cachedAvailability.get()).booleanValue();
        }
        // A local version above zero counts as installed. Concurrent first callers may each query
        // and set the value, and they store the same result unless the installation changes in
        // between.
        int localVersion = DynamiteModule.getLocalVersion(GlobalContext.getInstance().getContext(), "com.google.mlkit.dynamite.text.latin");
        this.cachedAvailability.set(Boolean.valueOf(localVersion > 0));
        return ((Boolean) this.cachedAvailability.get()).booleanValue();
    }

    public final String getModuleName() {
        if (true == isLatinModuleAvailable()) {
            return "text-recognition";
        }
        return "play-services-mlkit-text-recognition";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DynamiteTextChecker)) {
            return false;
        }
        ((DynamiteTextChecker) obj).getClass();
        // Objects.equal(null, null) is true, so any two DynamiteTextChecker instances compare
        // equal, consistent with the constant hashCode.
        return Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(new Object[]{null});
    }
}
