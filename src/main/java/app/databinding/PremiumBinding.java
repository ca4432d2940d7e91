/*
 * Binds the premium purchase screen to the Premium fragment held in the inherited premium field.
 * Six ClickListeners each carry an id that routes clicks back into onCallbackClick. The close
 * button calls checkSubscriptionStatus, the three plan views set selectedPlan and refresh the
 * button backgrounds and price label, and two text views open the terms of use or privacy policy
 * through AppLinks. The constructor maps a 33-slot array, clears view tags, builds the listeners
 * and sets dirty bit 2; executeBindings attaches all six listeners whenever that bit is set.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import databinding.ViewBinding;
import callback.ClickHandler;
import callback.ClickListener;

public final class PremiumBinding extends BasePremiumBinding implements ClickHandler {
   /**
    * Only bit 2 is used, and it means the six click listeners still need attaching. The initial -1
    * is replaced by 2 in the constructor.
    */
   public long dirtyFlags = -1L;
   /**
    * Each listener is final and built once in the constructor. onCallbackClick tells them apart
    * only by the int id each was created with, not by the view it is attached to.
    */
   public final ClickListener termsOfUseListener;
   public final ClickListener privacyPolicyListener;
   public final ClickListener weeklyListener;
   public final ClickListener yearlyListener;
   public final ClickListener closeListener;
   public final ClickListener lifetimeListener;
   public static final SparseIntArray viewIds = new SparseIntArray();
   static {
      // Only slots 7 to 32 are looked up by resource id. Slots 1 to 6 have no entry here, and slot
      // 0 is read as the root ConstraintLayout.
      viewIds.put(R.id.viewPager, 7);
      viewIds.put(R.id.showcaseImage, 8);
      viewIds.put(R.id.infoLayout, 9);
      viewIds.put(R.id.check1, 10);
      viewIds.put(R.id.check2, 11);
      viewIds.put(R.id.check3, 12);
      viewIds.put(R.id.topImage, 13);
      viewIds.put(R.id.description, 14);
      viewIds.put(R.id.objectRemover, 15);
      viewIds.put(R.id.unwantedRemover, 16);
      viewIds.put(R.id.textRemover, 17);
      viewIds.put(R.id.fullEditor, 18);
      viewIds.put(R.id.barrier, 19);
      viewIds.put(R.id.durationWeekly, 20);
      viewIds.put(R.id.priceWeekly, 21);
      viewIds.put(R.id.planWeekly, 22);
      viewIds.put(R.id.offerBadge, 23);
      viewIds.put(R.id.durationYearly, 24);
      viewIds.put(R.id.priceYearly, 25);
      viewIds.put(R.id.planYearly, 26);
      viewIds.put(R.id.durationLifetime, 27);
      viewIds.put(R.id.priceLifetime, 28);
      viewIds.put(R.id.planLifetime, 29);
      viewIds.put(R.id.subscribe, 30);
      viewIds.put(R.id.message, 31);
      viewIds.put(R.id.termsLayout, 32);
   }

   public PremiumBinding(View view) {
      // 33 slots cover index 0 up to the last viewIds entry, 32.
      this(view, ViewBinding.mapBindings(view, 33, viewIds));
   }

   private PremiumBinding(View view, Object[] bindings) {
      // Arguments must follow BasePremiumBinding's parameter order. The slots passed are 1, 4, 2,
      // 3, 31, 28, 21, 25, 6, 30 and 5, with slot 30 being the subscribe MaterialButton.
      super(view, (ImageView) bindings[1], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[3], (TextView) bindings[31], (TextView) bindings[28], (TextView) bindings[21], (TextView) bindings[25], (TextView) bindings[6], (MaterialButton) bindings[30], (TextView) bindings[5]);
      Barrier barrier = (Barrier) bindings[19];
      ImageView firstIcon = (ImageView) bindings[10];
      ImageView secondIcon = (ImageView) bindings[11];
      ImageView thirdIcon = (ImageView) bindings[12];
      TextView titleText = (TextView) bindings[14];
      TextView firstPlanTitle = (TextView) bindings[27];
      TextView secondPlanTitle = (TextView) bindings[20];
      TextView thirdPlanTitle = (TextView) bindings[24];
      TextView descriptionText = (TextView) bindings[18];
      LinearLayout headerRow = (LinearLayout) bindings[9];
      ImageView badgeIcon = (ImageView) bindings[23];
      TextView subtitleText = (TextView) bindings[15];
      TextView firstPlanNote = (TextView) bindings[29];
      TextView secondPlanNote = (TextView) bindings[22];
      TextView thirdPlanNote = (TextView) bindings[26];
      ImageView backgroundImage = (ImageView) bindings[8];
      LinearLayout footerRow = (LinearLayout) bindings[32];
      ImageView fourthIcon = (ImageView) bindings[13];
      TextView secondCaption = (TextView) bindings[17];
      TextView firstCaption = (TextView) bindings[16];
      LottieAnimationView animationView = (LottieAnimationView) bindings[7];
      // These six views are the ones that executeBindings later gives click listeners.
      closeButton.setTag(null);
      lifetimeLayout.setTag(null);
      weeklyLayout.setTag(null);
      yearlyLayout.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      shareText.setTag(null);
      downloadText.setTag(null);
      setRootTag(view);
      // These ids must match the cases in onCallbackClick: 1 close, 2 weekly, 3 yearly, 4 lifetime,
      // 5 terms of use, 6 privacy policy.
      this.weeklyListener = new ClickListener(this, 2);
      this.termsOfUseListener = new ClickListener(this, 5);
      this.yearlyListener = new ClickListener(this, 3);
      this.closeListener = new ClickListener(this, 1);
      this.privacyPolicyListener = new ClickListener(this, 6);
      this.lifetimeListener = new ClickListener(this, 4);
      synchronized (this) {
         dirtyFlags = 2L;
      }
      requestRebind();
   }

   // The id is the one each ClickListener was created with.
   @Override
   public final void onCallbackClick(int id) {
      switch (id) {
         case 1: {
            // Each case copies premium into a local and checks it for null, so a click before the
            // fragment is assigned does nothing.
            Premium premium = this.premium;
            if (premium != null) {
               premium.checkSubscriptionStatus();
            }
            break;
         }
         case 2: {
            Premium premium = this.premium;
            if (premium != null) {
               // selectedPlan is assigned before updatePriceLabel, which is passed the field just
               // set, so both update calls get the same plan string.
               premium.selectedPlan = "Weekly";
               premium.updateButtonBackgrounds("Weekly");
               premium.updatePriceLabel(premium.selectedPlan);
            }
            break;
         }
         case 3: {
            Premium premium = this.premium;
            if (premium != null) {
               premium.selectedPlan = "Yearly";
               premium.updateButtonBackgrounds("Yearly");
               premium.updatePriceLabel(premium.selectedPlan);
            }
            break;
         }
         case 4: {
            Premium premium = this.premium;
            if (premium != null) {
               // The lifetime plan uses the string Life_Time, while the other two cases use Weekly
               // and Yearly.
               premium.selectedPlan = "Life_Time";
               premium.updateButtonBackgrounds("Life_Time");
               premium.updatePriceLabel(premium.selectedPlan);
            }
            break;
         }
         case 5: {
            // Cases 5 and 6 only need getGlobalActivity, so they widen premium to BaseFragment and
            // hand the returned activity to AppLinks.
            BaseFragment fragment = this.premium;
            if (fragment != null) {
               app.tasks.AppLinks.openTermsOfUse(fragment.getGlobalActivity());
            }
            break;
         }
         case 6: {
            BaseFragment fragment = this.premium;
            if (fragment != null) {
               app.tasks.AppLinks.openPrivacyPolicy(fragment.getGlobalActivity());
            }
            break;
         }
         // Any id outside 1 to 6 is ignored.
         default:
            break;
      }
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized (this) {
         flags = dirtyFlags;
         dirtyFlags = 0L;
      }
      if ((flags & 2L) != 0L) {
         // The pairing is fixed here: shareText gets the id-6 listener, which opens the privacy
         // policy, and downloadText gets the id-5 listener, which opens the terms of use.
         closeButton.setOnClickListener(closeListener);
         lifetimeLayout.setOnClickListener(lifetimeListener);
         weeklyLayout.setOnClickListener(weeklyListener);
         yearlyLayout.setOnClickListener(yearlyListener);
         shareText.setOnClickListener(privacyPolicyListener);
         downloadText.setOnClickListener(termsOfUseListener);
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Resetting to 2 makes the next executeBindings attach all six listeners again.
         dirtyFlags = 2L;
      }
      requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }
}
