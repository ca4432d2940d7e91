/*
 * Abstract holder for one screen's views: the constructor fixes eleven views in public final
 * fields, and callers read them directly. The root view, with 0 and null, goes to the ViewBinding
 * constructor. One extra field, premium, is separate from the views and is set later.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium;

import databinding.ViewBinding;

/**
 * Holds the premium layout's views: the close button, the three plan cards with their prices, the
 * subscribe button and the two link texts. premium is null until assigned from outside.
 */
public abstract class BasePremiumBinding extends ViewBinding {

    /**
     * Unlike every other field, this one is neither final nor a constructor argument, so it stays
     * null until code outside this class assigns it. Read it only after that assignment.
     */
    public Premium premium;


    public final TextView YearlyTextView;
    public final ImageView closeButton;
    public final TextView downloadText;
    public final ConstraintLayout lifetimeLayout;
    public final TextView lifetimePriceTv;
    public final TextView shareText;
    public final MaterialButton subscribe;
    public final ConstraintLayout weeklyLayout;
    public final TextView weeklyTextView;
    public final TextView yearlyDetailTextView;
    public final ConstraintLayout yearlyLayout;

    /**
     * The parameters do not follow the field order: the three layouts come right after
     * closeButton, then four TextViews with weeklyTextView ahead of YearlyTextView. Because most
     * parameters are TextViews, swapped arguments still compile and bind the wrong view.
     */
    public BasePremiumBinding(View rootView, ImageView closeButton, ConstraintLayout lifetimeLayout, ConstraintLayout weeklyLayout, ConstraintLayout yearlyLayout, TextView yearlyDetailTextView, TextView lifetimePriceTv, TextView weeklyTextView, TextView YearlyTextView, TextView shareText, MaterialButton subscribe, TextView downloadText) {
        super(rootView, 0, null);
        this.closeButton = closeButton;
        this.lifetimeLayout = lifetimeLayout;
        this.weeklyLayout = weeklyLayout;
        this.yearlyLayout = yearlyLayout;
        this.yearlyDetailTextView = yearlyDetailTextView;
        this.lifetimePriceTv = lifetimePriceTv;
        this.weeklyTextView = weeklyTextView;
        this.YearlyTextView = YearlyTextView;
        this.shareText = shareText;
        this.subscribe = subscribe;
        this.downloadText = downloadText;
    }
}
