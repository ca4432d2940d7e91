/*
 * Describes a fixed navigation step from the camera screen to colour correction, carrying one
 * fromExit argument that is always true. With no fields, every instance equals every other and all
 * share one hash code.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalbenex.objectremover.app.R;

public final class CameraToColorCorrectionAction implements NavDirections {
    @Override
    public final int getActionId() {
        return R.id.actionCameraToColorCorrection;
    }

    @Override
    public final Bundle getArguments() {
        // Each call builds a new Bundle, so a caller can change the returned arguments without
        // affecting later calls.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromExit", true);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraToColorCorrectionAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is the constant 1231, which matches equals treating all instances
        // as one value.
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "ActionCameraToColorCorrection(fromExit=true)";
    }
}
