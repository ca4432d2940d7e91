package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import u0.d_2;

/**
 * Base binding holding only a ConstraintLayout root.
 */
public abstract class ConstraintBaseBinding extends d_2 {

    public final ConstraintLayout rootLayout;

    public ConstraintBaseBinding(View root, ConstraintLayout rootLayout) {
        super(root, 0, null);
        this.rootLayout = rootLayout;
    }
}
