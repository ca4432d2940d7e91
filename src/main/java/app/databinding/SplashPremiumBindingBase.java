package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium;

import databinding.ViewBinding;

/**
 * Holds the premium splash layout's views: the close icon, the three plan cards (cons1 lifetime,
 * cons2 weekly, cons3 yearly) with their prices, the subscribe button and the two link texts.
 * fragment is null until assigned from outside.
 */
public abstract class SplashPremiumBindingBase extends ViewBinding {

    public SplashPremium fragment;


    public final ImageView close;
    public final ConstraintLayout cons1;
    public final ConstraintLayout cons2;
    public final ConstraintLayout cons3;
    public final TextView lifeTimePrice;
    public final TextView paySarText;
    public final MaterialButton subscribe;
    public final TextView textView1;
    public final TextView textView14;
    public final TextView weeklyTextHeading;
    public final TextView yearlyTextHeading;

    public SplashPremiumBindingBase(View rootView, ImageView close, ConstraintLayout cons1, ConstraintLayout cons2, ConstraintLayout cons3, TextView paySarText, TextView lifeTimePrice, TextView weeklyTextHeading, TextView yearlyTextHeading, TextView textView1, MaterialButton subscribe, TextView textView14) {
        super(rootView, 0, null);
        this.close = close;
        this.cons1 = cons1;
        this.cons2 = cons2;
        this.cons3 = cons3;
        this.paySarText = paySarText;
        this.lifeTimePrice = lifeTimePrice;
        this.weeklyTextHeading = weeklyTextHeading;
        this.yearlyTextHeading = yearlyTextHeading;
        this.textView1 = textView1;
        this.subscribe = subscribe;
        this.textView14 = textView14;
    }
}
