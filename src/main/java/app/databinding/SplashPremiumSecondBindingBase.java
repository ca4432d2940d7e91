/*
 * An abstract binding base that keeps five child views (an image, three text views and a
 * MaterialButton) in final fields. It also has a public SplashPremiumSecond reference that click
 * handling reads.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremiumSecond;

import databinding.ViewBinding;

public abstract class SplashPremiumSecondBindingBase extends ViewBinding {

    public SplashPremiumSecond fragment;


    public final MaterialButton button;

    public final ImageView imageView;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    /**
     * The parameter order differs from the field order: button is fourth, between textView2 and
     * textView3. Callers must pass the views in this order.
     */
    public SplashPremiumSecondBindingBase(View view, ImageView imageView, TextView textView1, TextView textView2, MaterialButton button, TextView textView3) {
        super(view, 0, null);
        this.imageView = imageView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.button = button;
        this.textView3 = textView3;
    }
}
