package app.navigation;

import android.os.Bundle;

import nav.NavDirections;

/**
 * The fromExit argument is fixed to true, so all instances are equal and share one hash (1231).
 */
public final class GalleryToColorCorrectionAction implements NavDirections {
    @Override
    public final int getId() {
        return R.id.actionGalleryToColorCorrection;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Keep this key in step with toString.
        bundle.putBoolean("fromExit", true);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryToColorCorrectionAction)) {
            return false;
        }
        ((GalleryToColorCorrectionAction) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "ActionGalleryToColorCorrection(fromExit=true)";
    }
}
