/*
 * Base for bindings with a frame container and a ConstraintLayout root; it passes 0 and null to
 * ViewBinding and keeps both references as given.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public abstract class FrameBaseBinding extends ViewBinding {

    public final FrameLayout container;
    public final ConstraintLayout rootLayout;

    public FrameBaseBinding(final View rootView, final FrameLayout container, final ConstraintLayout rootLayout) {
        super(rootView, 0, null);
        this.container = container;
        this.rootLayout = rootLayout;
    }

}
