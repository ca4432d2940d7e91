/*
 * Abstract binding base that holds two MaterialButtons, a ConstraintLayout and a separator view.
 * The constructor assigns all four once, and subclasses such as ButtonTextBinding pick them out of
 * their mapped view arrays.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public abstract class ButtonPairBinding extends ViewBinding {

    public final View separator;
    public final MaterialButton secondButton;
    public final ConstraintLayout rootLayout;
    public final MaterialButton firstButton;

    public ButtonPairBinding(View root, MaterialButton firstButton, ConstraintLayout rootLayout, MaterialButton secondButton, View separator) {
        super(root, 0, null);
        this.firstButton = firstButton;
        this.rootLayout = rootLayout;
        this.secondButton = secondButton;
        this.separator = separator;
    }
}
