/*
 * Collects the home screen's views into one object: the constructor fills each final view field
 * once, and the fragment field stays open for outside assignment.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home;

import databinding.ViewBinding;

/**
 * Holds the home layout's views: the five feature buttons, the premium and settings targets and
 * the ad frame. fragment is null until assigned from outside.
 */
public abstract class NavScreenBindingBase extends ViewBinding {

    public Home fragment;


    public final FrameLayout adsPlaceHolder;
    public final ImageView closeView;
    public final ImageView fifthButton;
    public final ImageView firstButton;
    public final ImageView fourthButton;
    public final LottieAnimationView retryView;
    public final ImageView secondButton;
    public final LottieAnimationView thirdButton;

    /**
     * Arguments arrive in a different order from the fields, and five are ImageViews while two are
     * Lottie views, so passing any two of one type swapped still compiles but binds the wrong
     * view.
     */
    public NavScreenBindingBase(View rootView, FrameLayout adsPlaceHolder, ImageView firstButton, ImageView fifthButton, LottieAnimationView retryView, ImageView fourthButton, LottieAnimationView thirdButton, ImageView secondButton, ImageView closeView) {
        // rootView is handed only to ViewBinding and is not kept here.
        super(rootView, 0, null);
        this.adsPlaceHolder = adsPlaceHolder;
        this.firstButton = firstButton;
        this.fifthButton = fifthButton;
        this.retryView = retryView;
        this.fourthButton = fourthButton;
        this.thirdButton = thirdButton;
        this.secondButton = secondButton;
        this.closeView = closeView;
    }
}
