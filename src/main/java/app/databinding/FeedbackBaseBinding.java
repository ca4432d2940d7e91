/*
 * Abstract binding base for a rating screen. An ImageView, two MaterialButtons, a RatingBar and an
 * overlay view are fixed in the constructor, while the feedback field is public and non-final.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Feedback;

import databinding.ViewBinding;

public abstract class FeedbackBaseBinding extends ViewBinding {

    public final MaterialButton firstButton;
    public final RatingBar ratingBar;
    /**
     * The constructor does not set this field, so it stays null until assigned from outside.
     */
    public Feedback feedback;
    public final MaterialButton secondButton;
    public final ImageView imageView;
    public final View overlayView;

    public FeedbackBaseBinding(View root, ImageView imageView, MaterialButton firstButton, RatingBar ratingBar,
                               MaterialButton secondButton, View overlayView) {
        super(root, 0, null);
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.ratingBar = ratingBar;
        this.secondButton = secondButton;
        this.overlayView = overlayView;
    }
}
