/*
 * Describes navigation from the preview to the premium screen with two caller-chosen flags,
 * fromHome and moveToLast. Both are written into the argument Bundle under their own names and
 * together decide equality, the hash code and the text form.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalbenex.objectremover.app.R;

public final class PreviewToPremiumAction implements NavDirections {
    public final boolean fromHome;
    public final boolean moveToLast;

    /**
     * Argument order matters: the first value becomes fromHome and the second becomes moveToLast.
     */
    public PreviewToPremiumAction(boolean fromHome, boolean moveToLast) {
        this.fromHome = fromHome;
        this.moveToLast = moveToLast;
    }

    @Override
    public final int getActionId() {
        return R.id.actionPreviewToPremium;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromHome", this.fromHome);
        bundle.putBoolean("moveToLast", this.moveToLast);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PreviewToPremiumAction) {
                PreviewToPremiumAction other = (PreviewToPremiumAction) obj;
                // Both flags must match; a difference in either one makes the instances unequal.
                if (this.fromHome != other.fromHome || this.moveToLast != other.moveToLast) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two flag hashes as 31 * hash(fromHome) + hash(moveToLast); for
        // fromHome=true and moveToLast=false this is 31 * 1231 + 1237 = 39398. Swapping the flags
        // gives a different value.
        return Boolean.hashCode(this.moveToLast) + (Boolean.hashCode(this.fromHome) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActionPreviewToPremium(fromHome=");
        sb.append(this.fromHome);
        sb.append(", moveToLast=");
        sb.append(this.moveToLast);
        sb.append(')');
        return sb.toString();
    }
}
