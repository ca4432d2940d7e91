/*
 * Describes a fixed navigation step from the saved-images screen to the preview, with the
 * saveImage argument always false. Having no fields, every instance equals every other.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalbenex.objectremover.app.R;

public final class SavedImagesToPreviewAction implements NavDirections {
    @Override
    public final int getActionId() {
        return R.id.actionSavedImagesToPreview;
    }

    @Override
    public final Bundle getArguments() {
        // Each call returns a fresh Bundle, so callers cannot disturb one another's arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("saveImage", false);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedImagesToPreviewAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant 1237 from Boolean.hashCode(false), matching the all-equal equals.
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "ActionSavedImagesToPreview(saveImage=false)";
    }
}
