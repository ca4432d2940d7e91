package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

/**
 * Holds the photo enhancer layout's views: the image, the back button and the two enhance
 * choices (with an ad or with premium). HomeScreenBinding supplies them from its slot array.
 */
public abstract class BaseHomeBinding extends ViewBinding {

    public final TextView adLabel;
    public final ImageView back;
    public final TextView enhanceText;
    public final ConstraintLayout enhanceWithAd;
    public final ImageView imageView;
    public final ConstraintLayout premium;

    public BaseHomeBinding(View rootView, TextView adLabel, ImageView back, ConstraintLayout enhanceWithAd, ConstraintLayout premium, TextView enhanceText, ImageView imageView) {
        super(rootView, 0, null);
        this.adLabel = adLabel;
        this.back = back;
        this.enhanceWithAd = enhanceWithAd;
        this.premium = premium;
        this.enhanceText = enhanceText;
        this.imageView = imageView;
    }
}
