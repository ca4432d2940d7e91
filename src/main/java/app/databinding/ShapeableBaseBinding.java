/*
 * Base for bindings with a ShapeableImageView avatar and a content ConstraintLayout; it passes 0
 * and null to ViewBinding and stores both views unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import databinding.ViewBinding;

public abstract class ShapeableBaseBinding extends ViewBinding {

    public final ShapeableImageView avatarImage;
    public final ConstraintLayout contentLayout;

    public ShapeableBaseBinding(final View rootView, final ShapeableImageView avatarImage, final ConstraintLayout contentLayout) {
        super(rootView, 0, null);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
    }

}
