/*
 * Turns an inflated layout's root view into its data binding object. A static table gives each of
 * 44 layout resource ids a one-based index. getDataBinder looks the id up and checks that the root
 * view's tag is exactly the string expected for that layout. It then either calls one binding
 * constructor or, for four layouts, gathers child views with ViewBinding.mapBindings and does the
 * binding's setup inline. Unknown ids give null, while a missing or wrong tag throws. getLayoutId
 * maps a tag string back to a layout id through TagIds.ids, and collectDependencies supplies one
 * mapper from the androidx base adapters library.
 */
package com.jalbenex.objectremover.app;

import app.tasks.ItemBuilder;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import databinding.DataBinderMapper;
import databinding.ViewBinding;

import app.databinding.ActionButtonsBinding;
import app.databinding.ButtonRowBinding;
import app.databinding.ButtonTextBinding;
import app.databinding.CameraItemBinding;
import app.databinding.CardGridBinding;
import app.databinding.ColorCorrectionItemBinding;
import app.databinding.ConstraintLayoutBinding;
import app.databinding.CropActionBinding;
import app.databinding.CropEditorBinding;
import app.databinding.EditorFragmentBinding;
import app.databinding.EditorFullBinding;
import app.databinding.EmptyStateBinding;
import app.databinding.FeedbackBinding;
import app.databinding.FilterPreviewBinding;
import app.databinding.FilterRowBinding;
import app.databinding.FolderItemBinding;
import app.databinding.FragmentContainerBinding;
import app.databinding.FrameConstraintBinding;
import app.databinding.GalleryBinding;
import app.databinding.HomeScreenBinding;
import app.databinding.ImageCardBinding;
import app.databinding.ImageCompareBinding;
import app.databinding.ImageEditorBinding;
import app.databinding.ImageFilterBinding;
import app.databinding.ImageFilterBinding2;
import app.databinding.LanguageItemBinding2;
import app.databinding.LottieLinearBinding;
import app.databinding.LottieScrollBinding;
import app.databinding.ListItemBinding;
import app.databinding.ManualEditorBinding;
import app.databinding.NavHeaderBinding;
import app.databinding.NavScrollBinding;
import app.databinding.PremiumBinding;
import app.databinding.PreviewBinding2;
import app.databinding.RatioItemBinding;
import app.databinding.RecyclerProgressBinding;
import app.databinding.ReviewCardBinding;
import app.databinding.ScrollContentBinding;
import app.databinding.SettingsFragmentBinding;
import app.databinding.SplashPremiumBinding;
import app.databinding.SplashPremiumSecondBinding;
import app.databinding.SubscriptionBinding;
import app.databinding.TitleBinding;
import app.databinding.ViewPagerBinding;

import app.layouts.TagIds;

/**
 * Holds no instance state. The only shared data is the static layoutIds table, which is filled
 * once during class initialization and, within this class, is only read afterwards by
 * getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the binding index used in getDataBinder(int, View)
    public static final SparseIntArray layoutIds;

    static {
        // The capacity equals the 44 entries put below, so the backing arrays are sized once.
        // SparseIntArray still grows if more entries are put, so a smaller number only costs a
        // resize.
        layoutIds = new SparseIntArray(44);
        // Indexes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, so 0
        // must stay free to mean "not one of these layouts". Each index is one more than its case
        // label in getDataBinder, so the values must stay contiguous and in step with the switch.
        layoutIds.put(R.layout.activity_main, 1);
        // Keys are R.layout resource ids. put replaces the value of an existing key, so listing
        // one layout twice would leave only its later index reachable.
        layoutIds.put(R.layout.adapter_item_adjustments, 2);
        layoutIds.put(R.layout.adapter_item_all_saved_items, 3);
        layoutIds.put(R.layout.adapter_item_auto_detected, 4);
        layoutIds.put(R.layout.adapter_item_backgrounds, 5);
        layoutIds.put(R.layout.adapter_item_bg_options, 6);
        layoutIds.put(R.layout.adapter_item_boarding, 7);
        // For example, adapter_item_crop is stored as 8, so getDataBinder handles it in case 7 and
        // returns a RatioItemBinding.
        layoutIds.put(R.layout.adapter_item_crop, 8);
        layoutIds.put(R.layout.adapter_item_editing_tools, 9);
        layoutIds.put(R.layout.adapter_item_folder, 10);
        layoutIds.put(R.layout.adapter_item_gallery, 11);
        layoutIds.put(R.layout.adapter_item_language, 12);
        layoutIds.put(R.layout.adapter_item_saved_items, 13);
        layoutIds.put(R.layout.dialog_saving, 14);
        layoutIds.put(R.layout.fragment_auto_editor, 15);
        layoutIds.put(R.layout.fragment_boarding, 16);
        layoutIds.put(R.layout.fragment_camera, 17);
        layoutIds.put(R.layout.fragment_color_correction, 18);
        layoutIds.put(R.layout.fragment_crop_image, 19);
        layoutIds.put(R.layout.fragment_discard_editing, 20);
        layoutIds.put(R.layout.fragment_editor, 21);
        // Index 22 marks fragment_enhanced_photo, the first layout whose binding is built inline
        // in getDataBinder rather than by a single constructor call.
        layoutIds.put(R.layout.fragment_enhanced_photo, 22);
        layoutIds.put(R.layout.fragment_enhanced_preview, 23);
        // Index 24, fragment_enhancing_photo, is also built inline, in case 23.
        layoutIds.put(R.layout.fragment_enhancing_photo, 24);
        layoutIds.put(R.layout.fragment_exit_app, 25);
        layoutIds.put(R.layout.fragment_feedback, 26);
        layoutIds.put(R.layout.fragment_gallery, 27);
        layoutIds.put(R.layout.fragment_home, 28);
        layoutIds.put(R.layout.fragment_language, 29);
        layoutIds.put(R.layout.fragment_manage_subs, 30);
        layoutIds.put(R.layout.fragment_manual_editor, 31);
        // Index 32, fragment_network_error, is another inline layout, handled in case 31.
        layoutIds.put(R.layout.fragment_network_error, 32);
        layoutIds.put(R.layout.fragment_photo_enhancer, 33);
        layoutIds.put(R.layout.fragment_premium, 34);
        layoutIds.put(R.layout.fragment_preview, 35);
        // Index 36 for fragment_remove_b_g sends that layout to case 35, which builds an
        // ImageEditorBinding.
        layoutIds.put(R.layout.fragment_remove_b_g, 36);
        layoutIds.put(R.layout.fragment_save_enhaced_image, 37);
        // Index 37 names fragment_save_enhaced_image, whose case 36 is the fourth and last built
        // inline with mapBindings.
        layoutIds.put(R.layout.fragment_saved_images, 38);
        layoutIds.put(R.layout.fragment_second_home, 39);
        layoutIds.put(R.layout.fragment_settings, 40);
        layoutIds.put(R.layout.fragment_splash, 41);
        layoutIds.put(R.layout.fragment_splash_premium, 42);
        layoutIds.put(R.layout.fragment_splash_premium_second, 43);
        // Adding a layout needs a new index 45 here, a matching case 44 in getDataBinder, and a larger initial
        // capacity above.
        layoutIds.put(R.layout.fragment_tutorial, 44);
    }

    /**
     * Returns a new one-element list on every call, so a caller may add to it without affecting
     * later calls.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> dependencies = new ArrayList<>(1);
        // The package is spelled out because the bare simple name DataBinderMapperImpl would
        // resolve to this class, not to the library's mapper.
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    /**
     * Builds the binding for layout resource id layoutId from its root view. Returns null when
     * layoutId is not in layoutIds. Throws RuntimeException when the view has no tag, and
     * IllegalArgumentException when the tag is not the one expected for that layout. That message ends with the tag
     * actually received.
     */
    @Override
    public final ViewBinding getDataBinder(int layoutId, View view) {
        // Example: fragment_camera yields 17, which passes the check below and reaches case 16. An
        // id not in the table yields 0, and the method returns null before the view is touched, so
        // the view argument is not read on that path.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Every stored index lies in 1 to 44, so of the values this check rejects, only 0 can
        // actually occur.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // This is the view's plain tag, not a keyed tag such as the R.id.dataBinding one set in
        // the inline cases.
        Object tag = view.getTag();
        // A null tag skips the whole switch and ends in the RuntimeException at the end of the
        // method, before any binding is built.
        if (tag != null) {
            // Each case accepts only the exact string "layout/<name>_0". Any other tag, including
            // a different numeric suffix for the same layout, throws instead of falling through to
            // another binding.
            // Shifts back to zero-based case labels. For example, fragment_enhanced_photo is stored as
            // 22, so it lands in case 21.
            switch (localizedLayoutId - 1) {
                case 0:
                    // The literal is the receiver of equals. Any tag that is not a String, even
                    // one whose toString matches, fails String.equals and falls to the throw.
                    if ("layout/activity_main_0".equals(tag)) {
                        // This and the other single-call cases return the binding as its
                        // constructor leaves it. None of the tag clearing, view tagging or
                        // dirty-flag steps of the inline cases run here.
                        return new FragmentContainerBinding(view);
                    }
                    // The prefix names the layout whose check failed, so the message shows which
                    // case rejected the tag. buildMessage receives the tag first and that prefix
                    // second.
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for activity_main is invalid. Received: "));
                case 1:
                    if ("layout/adapter_item_adjustments_0".equals(tag)) {
                        return new ColorCorrectionItemBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_adjustments is invalid. Received: "));
                case 2:
                    if ("layout/adapter_item_all_saved_items_0".equals(tag)) {
                        return new ImageFilterBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_all_saved_items is invalid. Received: "));
                case 3:
                    if ("layout/adapter_item_auto_detected_0".equals(tag)) {
                        return new ImageCardBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_auto_detected is invalid. Received: "));
                case 4:
                    if ("layout/adapter_item_backgrounds_0".equals(tag)) {
                        return new FilterPreviewBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_backgrounds is invalid. Received: "));
                case 5:
                    if ("layout/adapter_item_bg_options_0".equals(tag)) {
                        return new TitleBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_bg_options is invalid. Received: "));
                case 6:
                    if ("layout/adapter_item_boarding_0".equals(tag)) {
                        return new EmptyStateBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_boarding is invalid. Received: "));
                case 7:
                    if ("layout/adapter_item_crop_0".equals(tag)) {
                        return new RatioItemBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_crop is invalid. Received: "));
                case 8:
                    if ("layout/adapter_item_editing_tools_0".equals(tag)) {
                        return new ListItemBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_editing_tools is invalid. Received: "));
                case 9:
                    if ("layout/adapter_item_folder_0".equals(tag)) {
                        return new FolderItemBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_folder is invalid. Received: "));
                // Case 10 corresponds to stored index 11, adapter_item_gallery, and produces a
                // FilterRowBinding only for its exact _0 tag.
                case 10:
                    if ("layout/adapter_item_gallery_0".equals(tag)) {
                        return new FilterRowBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_gallery is invalid. Received: "));
                case 11:
                    if ("layout/adapter_item_language_0".equals(tag)) {
                        return new LanguageItemBinding2(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_language is invalid. Received: "));
                case 12:
                    if ("layout/adapter_item_saved_items_0".equals(tag)) {
                        return new ImageFilterBinding2(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for adapter_item_saved_items is invalid. Received: "));
                // dialog_saving, stored as index 14, is handled here as case 13 and yields a
                // LottieLinearBinding.
                case 13:
                    if ("layout/dialog_saving_0".equals(tag)) {
                        return new LottieLinearBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for dialog_saving is invalid. Received: "));
                case 14:
                    if ("layout/fragment_auto_editor_0".equals(tag)) {
                        return new EditorFragmentBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_auto_editor is invalid. Received: "));
                case 15:
                    if ("layout/fragment_boarding_0".equals(tag)) {
                        return new ViewPagerBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_boarding is invalid. Received: "));
                case 16:
                    if ("layout/fragment_camera_0".equals(tag)) {
                        return new CameraItemBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_camera is invalid. Received: "));
                case 17:
                    if ("layout/fragment_color_correction_0".equals(tag)) {
                        return new CropEditorBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_color_correction is invalid. Received: "));
                case 18:
                    if ("layout/fragment_crop_image_0".equals(tag)) {
                        return new CropActionBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_crop_image is invalid. Received: "));
                case 19:
                    if ("layout/fragment_discard_editing_0".equals(tag)) {
                        return new ButtonTextBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_discard_editing is invalid. Received: "));
                case 20:
                    if ("layout/fragment_editor_0".equals(tag)) {
                        return new EditorFullBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_editor is invalid. Received: "));
                case 21:
                    if ("layout/fragment_enhanced_photo_0".equals(tag)) {
                        // Passes a count of 6 and ButtonRowBinding's view id table. The code below
                        // reads slots 0 through 5 from the returned array.
                        Object[] mapBindings = ViewBinding.mapBindings(view, 6, ButtonRowBinding.viewIdToIndex);
                        // Each slot is cast to the type expected at its position, so a view of
                        // another type there throws ClassCastException before the binding exists.
                        // A null slot passes the cast.
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) mapBindings[1];
                        TextView textView = (TextView) mapBindings[2];
                        TextView textView2 = (TextView) mapBindings[3];
                        // Slot 0 holds the layout's ConstraintLayout, which the constructor
                        // receives alongside the root view.
                        ConstraintLayout constraintLayout = (ConstraintLayout) mapBindings[0];
                        MaterialButton materialButton = (MaterialButton) mapBindings[4];
                        MaterialButton materialButton2 = (MaterialButton) mapBindings[5];
                        // The constructor is given the root view, the slot 0 ConstraintLayout and
                        // the slot 5 button, in that order.
                        ButtonRowBinding buttonRowBinding = new ButtonRowBinding(view, constraintLayout, materialButton2);
                        // Setup order is shared by the four inline cases. First the flags are set
                        // to -1L (all 64 bits set), then rootLayout's tag is cleared to null and
                        // the binding is attached to the view. Last, the flags are reset to 1L
                        // under the binding's own lock before requestRebind() runs. A new case of this kind
                        // should keep the same order.
                        buttonRowBinding.dirtyFlags = -1L;
                        buttonRowBinding.rootLayout.setTag(null);
                        // Stores the binding as the root view's binding tag
                        view.setTag(R.id.dataBinding, buttonRowBinding);
                        // Locking on the binding makes this write ordered with any other code that
                        // synchronizes on the same binding object.
                        synchronized (buttonRowBinding) {
                            buttonRowBinding.dirtyFlags = 1L;
                        }
                        // The rebind is requested only after the binding is stored on the view and
                        // its flags are reset. At that point dirtyFlags holds 1L and the view
                        // already carries the binding.
                        buttonRowBinding.requestRebind();
                        // The caller gets the same object that was stored on the view under
                        // R.id.dataBinding.
                        return buttonRowBinding;
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_enhanced_photo is invalid. Received: "));
                // fragment_enhanced_preview, stored as 23, goes back to the single-constructor
                // pattern after the inline case above.
                case 22:
                    if ("layout/fragment_enhanced_preview_0".equals(tag)) {
                        return new ImageCompareBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_enhanced_preview is invalid. Received: "));
                case 23:
                    if ("layout/fragment_enhancing_photo_0".equals(tag)) {
                        // Passes a count of 4 with ConstraintLayoutBinding's view id table. Slots
                        // 0 to 3 are read below, and slot 0, the ConstraintLayout, goes to the
                        // constructor.
                        Object[] mapBindings = ViewBinding.mapBindings(view, 4, ConstraintLayoutBinding.viewIdToIndex);
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) mapBindings[1];
                        TextView textView = (TextView) mapBindings[2];
                        TextView textView2 = (TextView) mapBindings[3];
                        ConstraintLayout constraintLayout = (ConstraintLayout) mapBindings[0];
                        ConstraintLayoutBinding constraintLayoutBinding = new ConstraintLayoutBinding(view, constraintLayout);
                        constraintLayoutBinding.dirtyFlags = -1L;
                        constraintLayoutBinding.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, constraintLayoutBinding);
                        synchronized (constraintLayoutBinding) {
                            constraintLayoutBinding.dirtyFlags = 1L;
                        }
                        constraintLayoutBinding.requestRebind();
                        return constraintLayoutBinding;
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_enhancing_photo is invalid. Received: "));
                case 24:
                    if ("layout/fragment_exit_app_0".equals(tag)) {
                        return new ReviewCardBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_exit_app is invalid. Received: "));
                // fragment_feedback, stored as 26, lands in case 25 and returns a FeedbackBinding.
                case 25:
                    if ("layout/fragment_feedback_0".equals(tag)) {
                        return new FeedbackBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_feedback is invalid. Received: "));
                case 26:
                    if ("layout/fragment_gallery_0".equals(tag)) {
                        return new GalleryBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_gallery is invalid. Received: "));
                case 27:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new NavScrollBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_home is invalid. Received: "));
                case 28:
                    if ("layout/fragment_language_0".equals(tag)) {
                        return new RecyclerProgressBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_language is invalid. Received: "));
                case 29:
                    if ("layout/fragment_manage_subs_0".equals(tag)) {
                        return new SubscriptionBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_manage_subs is invalid. Received: "));
                case 30:
                    if ("layout/fragment_manual_editor_0".equals(tag)) {
                        return new ManualEditorBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_manual_editor is invalid. Received: "));
                case 31:
                    if ("layout/fragment_network_error_0".equals(tag)) {
                        // This case takes its id table from ActionButtonsBinding.viewIds and
                        // passes a count of 6. Slots 0 to 5 are read below.
                        Object[] mapBindings = ViewBinding.mapBindings(view, 6, ActionButtonsBinding.viewIds);
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) mapBindings[1];
                        MaterialButton materialButton3 = (MaterialButton) mapBindings[4];
                        TextView textView = (TextView) mapBindings[2];
                        TextView textView2 = (TextView) mapBindings[3];
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) mapBindings[0];
                        MaterialButton materialButton4 = (MaterialButton) mapBindings[5];
                        // Arguments are the root view, the slot 4 button, the slot 0
                        // ConstraintLayout and the slot 5 button.
                        ActionButtonsBinding actionButtonsBinding = new ActionButtonsBinding(view, materialButton3, constraintLayout2, materialButton4);
                        actionButtonsBinding.dirtyFlags = -1L;
                        // In this case the tag cleared before attaching is on contentLayout. The
                        // flag steps around it follow the same order as in the other inline cases.
                        actionButtonsBinding.contentLayout.setTag(null);
                        view.setTag(R.id.dataBinding, actionButtonsBinding);
                        synchronized (actionButtonsBinding) {
                            actionButtonsBinding.dirtyFlags = 1L;
                        }
                        actionButtonsBinding.requestRebind();
                        return actionButtonsBinding;
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_network_error is invalid. Received: "));
                case 32:
                    if ("layout/fragment_photo_enhancer_0".equals(tag)) {
                        return new HomeScreenBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_photo_enhancer is invalid. Received: "));
                // fragment_premium, stored as 34, lands in case 33 and returns a PremiumBinding.
                case 33:
                    if ("layout/fragment_premium_0".equals(tag)) {
                        return new PremiumBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_premium is invalid. Received: "));
                case 34:
                    if ("layout/fragment_preview_0".equals(tag)) {
                        return new PreviewBinding2(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_preview is invalid. Received: "));
                case 35:
                    if ("layout/fragment_remove_b_g_0".equals(tag)) {
                        return new ImageEditorBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_remove_b_g is invalid. Received: "));
                case 36:
                    if ("layout/fragment_save_enhaced_image_0".equals(tag)) {
                        // Nine slots here, 0 to 8, are cast as TextView, ImageView or
                        // ConstraintLayout. CardGridBinding.viewIds supplies the id table.
                        Object[] mapBindings = ViewBinding.mapBindings(view, 9, CardGridBinding.viewIds);
                        TextView textView = (TextView) mapBindings[1];
                        ImageView imageView = (ImageView) mapBindings[7];
                        ImageView imageView2 = (ImageView) mapBindings[4];
                        ConstraintLayout constraintLayout3 = (ConstraintLayout) mapBindings[0];
                        ConstraintLayout constraintLayout4 = (ConstraintLayout) mapBindings[5];
                        ConstraintLayout constraintLayout5 = (ConstraintLayout) mapBindings[2];
                        TextView textView3 = (TextView) mapBindings[6];
                        TextView textView4 = (TextView) mapBindings[8];
                        TextView textView5 = (TextView) mapBindings[3];
                        // After the root view, the three ConstraintLayouts go in as slot 0, slot 5
                        // and slot 2, in that order.
                        CardGridBinding cardGridBinding = new CardGridBinding(view, constraintLayout3, constraintLayout4, constraintLayout5);
                        cardGridBinding.dirtyFlags = -1L;
                        // The tag cleared in this case is on firstLayout.
                        cardGridBinding.firstLayout.setTag(null);
                        view.setTag(R.id.dataBinding, cardGridBinding);
                        synchronized (cardGridBinding) {
                            cardGridBinding.dirtyFlags = 1L;
                        }
                        cardGridBinding.requestRebind();
                        return cardGridBinding;
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_save_enhaced_image is invalid. Received: "));
                case 37:
                    if ("layout/fragment_saved_images_0".equals(tag)) {
                        return new NavHeaderBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_saved_images is invalid. Received: "));
                case 38:
                    if ("layout/fragment_second_home_0".equals(tag)) {
                        return new LottieScrollBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_second_home is invalid. Received: "));
                case 39:
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsFragmentBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_settings is invalid. Received: "));
                // fragment_splash, stored as 41, lands in case 40 and returns a
                // FrameConstraintBinding.
                case 40:
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new FrameConstraintBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_splash is invalid. Received: "));
                case 41:
                    if ("layout/fragment_splash_premium_0".equals(tag)) {
                        return new SplashPremiumBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_splash_premium is invalid. Received: "));
                case 42:
                    if ("layout/fragment_splash_premium_second_0".equals(tag)) {
                        return new SplashPremiumSecondBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_splash_premium_second is invalid. Received: "));
                // This is the last case. fragment_tutorial is stored as 44, so subtracting 1
                // selects it, and a ScrollContentBinding is built for the matching tag.
                case 43:
                    if ("layout/fragment_tutorial_0".equals(tag)) {
                        return new ScrollContentBinding(view);
                    }
                    throw new IllegalArgumentException(ItemBuilder.buildMessage(tag, "The tag for fragment_tutorial is invalid. Received: "));
                // Reached only if layoutIds holds an index above 44 with no case for it, since
                // every stored index from 1 to 44 maps to one of cases 0 to 43.
                default:
                    return null;
            }
        }
        // Only a null tag gets here, because every case either returns or throws. This is a
        // RuntimeException, not the IllegalArgumentException used for a wrong tag.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Maps a tag string back to a layout id through TagIds.ids. A null tag, or one absent from
     * that map, gives 0.
     */
    @Override
    public final int getLayoutId(String tag) {
        // Declared as Integer, not int, so a failed map lookup can be seen as null before
        // unboxing.
        Integer layoutId;
        // The null test runs first and short-circuits, so the map is never queried with a null
        // key. The assignment inside the condition lets one lookup serve both the test and the
        // return.
        if (tag != null && (layoutId = TagIds.ids.get(tag)) != null) {
            // Unboxing here cannot throw, since the condition above has already ruled out null.
            return layoutId;
        }
        // 0 is the only value returned for a null or unknown tag.
        return 0;
    }
}
