/*
 * Describes a fixed navigation step from the premium screen to the preview, with the saveImage
 * argument always set to true. Having no fields, all instances compare equal.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalbenex.objectremover.app.R;

public final class PremiumToPreviewAction implements NavDirections {
    @Override
    public final int getActionId() {
        return R.id.actionPremiumToPreview;
    }

    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so returned arguments are never shared between
        // callers.
        Bundle bundle = new Bundle();
        bundle.putBoolean("saveImage", true);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumToPreviewAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant 1231 from Boolean.hashCode(true) keeps the hash consistent with the
        // all-equal equals.
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "ActionPremiumToPreview(saveImage=true)";
    }
}
