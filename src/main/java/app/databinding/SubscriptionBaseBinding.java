/*
 * Base for the subscription binding. It holds an icon, a title, a description, a price and an
 * action button, plus the screen object that click handling reads. The constructor passes 0 and
 * null to ViewBinding and stores the five views; manageSubscription starts null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.ManageSubscription;

import databinding.ViewBinding;

public abstract class SubscriptionBaseBinding extends ViewBinding {

    public final MaterialButton actionButton;
    public final TextView descriptionText;
    public final ImageView iconImage;
    public final TextView priceText;
    public final TextView titleText;

    /**
     * SubscriptionBinding skips every tap while this is null.
     */
    public ManageSubscription manageSubscription;

    public SubscriptionBaseBinding(final View rootView, final ImageView iconImage, final TextView titleText, final TextView descriptionText, final MaterialButton actionButton, final TextView priceText) {
        super(rootView, 0, null);
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.priceText = priceText;
        this.titleText = titleText;
    }

}
