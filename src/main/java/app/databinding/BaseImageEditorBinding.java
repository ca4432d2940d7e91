/*
 * Abstract holder for one screen's views: the constructor takes each view once and stores it in a
 * public final field, so subclasses and callers read the views directly and can never reassign
 * them. The root view, with 0 and null, goes to the ViewBinding constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.customviews.stickerview.StickerView;

import databinding.ViewBinding;

/**
 * Holds the background remover layout's views: the sticker view with the cut-out, the two
 * background option lists, the buttons and the working animation. ImageEditorBinding supplies
 * them from its slot array.
 */
public abstract class BaseImageEditorBinding extends ViewBinding {

    public final MaterialButton actionButton;
    public final ImageView back;
    public final RecyclerView bgOptionsBar;
    public final RecyclerView bgOptionsLayout;
    public final MaterialButton done;
    public final MaterialButton edit;
    public final StickerView stickerView;
    public final TextView titleText;
    public final LottieAnimationView workingLottie;

    /**
     * Arguments are positional and do not follow the field order: actionButton comes after
     * stickerView, and titleText comes last. A caller that swaps two arguments of the same type,
     * such as done and edit, still compiles but binds the wrong button.
     */
    public BaseImageEditorBinding(View rootView, ImageView back, RecyclerView bgOptionsBar, RecyclerView bgOptionsLayout, MaterialButton done, MaterialButton edit, StickerView stickerView, MaterialButton actionButton, LottieAnimationView workingLottie, TextView titleText) {
        super(rootView, 0, null);
        this.back = back;
        this.bgOptionsBar = bgOptionsBar;
        this.bgOptionsLayout = bgOptionsLayout;
        this.done = done;
        this.edit = edit;
        this.stickerView = stickerView;
        this.actionButton = actionButton;
        this.workingLottie = workingLottie;
        this.titleText = titleText;
    }
}
