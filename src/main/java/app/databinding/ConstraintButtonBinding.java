/*
 * Abstract binding base that holds a ConstraintLayout and one MaterialButton, both fixed at
 * construction. ButtonRowBinding passes both views straight through its own constructor.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public abstract class ConstraintButtonBinding extends ViewBinding {

    public final ConstraintLayout rootLayout;
    public final MaterialButton button;

    public ConstraintButtonBinding(View root, ConstraintLayout rootLayout, MaterialButton button) {
        super(root, 0, null);
        this.rootLayout = rootLayout;
        this.button = button;
    }
}
