/*
 * Abstract binding base that keeps one ConstraintLayout reference, set once in the constructor and
 * final afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public abstract class ConstraintBaseBinding extends ViewBinding {

    public final ConstraintLayout rootLayout;

    public ConstraintBaseBinding(View root, ConstraintLayout rootLayout) {
        super(root, 0, null);
        this.rootLayout = rootLayout;
    }
}
