/*
 * Packs the exit sheet's views into one object whose fields are all final and set once by the
 * constructor; it keeps no fragment reference.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

/**
 * Holds the exit sheet's views: the four feature cards, the exit and stay buttons and the ad
 * frame. ReviewCardBinding supplies them from its slot array.
 */
public abstract class ReviewCardBaseBinding extends ViewBinding {

    public final FrameLayout adsPlaceHolder;
    public final MaterialButton exitButton;
    public final CardView fullEditor;
    public final CardView objectRemover;
    public final MaterialButton stayInAppButton;
    public final CardView textRemover;
    public final CardView unwantedRemover;
    public final View view;

    /**
     * Four CardView and two MaterialButton parameters let swapped arguments of the same type
     * compile silently; the parameter order matches the field order, which makes the mapping easy
     * to check.
     */
    public ReviewCardBaseBinding(View rootView, FrameLayout adsPlaceHolder, MaterialButton exitButton, CardView fullEditor, CardView objectRemover, MaterialButton stayInAppButton, CardView textRemover, CardView unwantedRemover, View view) {
        super(rootView, 0, null);
        this.adsPlaceHolder = adsPlaceHolder;
        this.exitButton = exitButton;
        this.fullEditor = fullEditor;
        this.objectRemover = objectRemover;
        this.stayInAppButton = stayInAppButton;
        this.textRemover = textRemover;
        this.unwantedRemover = unwantedRemover;
        this.view = view;
    }
}
