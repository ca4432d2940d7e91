/*
 * Describes navigation from the preview to colour correction with a caller-chosen fromExit flag.
 * That flag is the only state: it is written into the argument Bundle, and it alone decides
 * equality, the hash code and the text form.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalbenex.objectremover.app.R;

public final class PreviewToColorCorrectionAction implements NavDirections {
    /**
     * Immutable once constructed, so an instance can be compared or hashed safely after being
     * stored.
     */
    public final boolean fromExit;

    public PreviewToColorCorrectionAction(boolean fromExit) {
        this.fromExit = fromExit;
    }

    @Override
    public final int getActionId() {
        return R.id.actionPreviewToColorCorrection;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromExit", this.fromExit);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Value equality: two distinct instances match only when both carry the same fromExit
            // flag.
            return (obj instanceof PreviewToColorCorrectionAction) && this.fromExit == ((PreviewToColorCorrectionAction) obj).fromExit;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows Boolean.hashCode, giving 1231 for true and 1237 for false, so equal instances
        // hash alike.
        return Boolean.hashCode(this.fromExit);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActionPreviewToColorCorrection(fromExit=");
        sb.append(this.fromExit);
        sb.append(')');
        return sb.toString();
    }
}
