/*
 * Holds a content layout and two material buttons for a view binding; the constructor passes 0 and
 * null to ViewBinding and keeps each view reference as given.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public abstract class ButtonBaseBinding extends ViewBinding {

    public final ConstraintLayout contentLayout;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    /**
     * Parameters come in a different order from the fields, so callers must pass primaryButton
     * before contentLayout.
     */
    public ButtonBaseBinding(final View rootView, final MaterialButton primaryButton, final ConstraintLayout contentLayout, final MaterialButton secondaryButton) {
        super(rootView, 0, null);
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

}
