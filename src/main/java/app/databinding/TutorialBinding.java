/*
 * An abstract binding base holding an ImageView, a LottieAnimationView and two plain Views in
 * final fields, plus a public Tutorial reference that nothing here assigns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Tutorial;

import databinding.ViewBinding;

public abstract class TutorialBinding extends ViewBinding {

    public Tutorial tutorial;


    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    /**
     * The parameter order is image, view1, Lottie view, view2, which differs from the field
     * declaration order. Each view is stored as given.
     */
    public TutorialBinding(View view
        , ImageView imageView, View view1, LottieAnimationView lottieView, View view2) {
        super(view, 0, null);
        this. imageView =  imageView;
        this. view1 =  view1;
        this. lottieView =  lottieView;
        this. view2 =  view2;
    }
}
