/*
 * Abstract base storing a Lottie animation with title and subtitle TextViews. Its constructor
 * takes the title first, then the animation, then the subtitle, and EmptyStateBinding follows this
 * order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import databinding.ViewBinding;

public abstract class LottieCardBinding extends ViewBinding {
   public final LottieAnimationView animationView;
   public final TextView subtitleView;
   public final TextView titleView;

   public LottieCardBinding(View view, TextView titleView, LottieAnimationView animationView, TextView subtitleView) {
      super(view, 0, null);
      this.titleView = titleView;
      this.animationView = animationView;
      this.subtitleView = subtitleView;
   }
}
