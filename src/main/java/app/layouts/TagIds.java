/*
 * Builds a static lookup from each data-binding root tag string to the layout resource id it
 * belongs to. The static initializer fills the map once, when the class is first loaded, so every
 * reader sees all 44 entries. A lookup needs the exact tag string, and a tag that is not listed
 * makes get return null. The private constructor leaves the static map as the only way in.
 */
package app.layouts;

import com.jalbenex.objectremover.app.R;

import java.util.HashMap;

/** The root tag of each data-binding layout ("layout/name_0") and the layout's id. */
public final class TagIds {

    /**
     * Capacity 44 equals the number of puts below. HashMap rounds it up to a table of 64 with a
     * resize threshold of 48, so all 44 entries go in without rehashing.
     */
    public static final HashMap<String, Integer> ids = new HashMap<>(44);

    static {
        // Keys follow the pattern layout/<resource name>_0, so R.layout.activity_main is found
        // under layout/activity_main_0. A key spelled differently from the tag is never matched.
        ids.put("layout/activity_main_0", R.layout.activity_main);
        ids.put("layout/adapter_item_adjustments_0", R.layout.adapter_item_adjustments);
        ids.put("layout/adapter_item_all_saved_items_0", R.layout.adapter_item_all_saved_items);
        ids.put("layout/adapter_item_auto_detected_0", R.layout.adapter_item_auto_detected);
        ids.put("layout/adapter_item_backgrounds_0", R.layout.adapter_item_backgrounds);
        ids.put("layout/adapter_item_bg_options_0", R.layout.adapter_item_bg_options);
        ids.put("layout/adapter_item_boarding_0", R.layout.adapter_item_boarding);
        ids.put("layout/adapter_item_crop_0", R.layout.adapter_item_crop);
        ids.put("layout/adapter_item_editing_tools_0", R.layout.adapter_item_editing_tools);
        ids.put("layout/adapter_item_folder_0", R.layout.adapter_item_folder);
        ids.put("layout/adapter_item_gallery_0", R.layout.adapter_item_gallery);
        ids.put("layout/adapter_item_language_0", R.layout.adapter_item_language);
        ids.put("layout/adapter_item_saved_items_0", R.layout.adapter_item_saved_items);
        // The order of the puts has no effect on lookups, because HashMap places each entry by the
        // hash of its key.
        ids.put("layout/dialog_saving_0", R.layout.dialog_saving);
        ids.put("layout/fragment_auto_editor_0", R.layout.fragment_auto_editor);
        ids.put("layout/fragment_boarding_0", R.layout.fragment_boarding);
        ids.put("layout/fragment_camera_0", R.layout.fragment_camera);
        ids.put("layout/fragment_color_correction_0", R.layout.fragment_color_correction);
        ids.put("layout/fragment_crop_image_0", R.layout.fragment_crop_image);
        ids.put("layout/fragment_discard_editing_0", R.layout.fragment_discard_editing);
        ids.put("layout/fragment_editor_0", R.layout.fragment_editor);
        ids.put("layout/fragment_enhanced_photo_0", R.layout.fragment_enhanced_photo);
        ids.put("layout/fragment_enhanced_preview_0", R.layout.fragment_enhanced_preview);
        ids.put("layout/fragment_enhancing_photo_0", R.layout.fragment_enhancing_photo);
        ids.put("layout/fragment_exit_app_0", R.layout.fragment_exit_app);
        ids.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
        ids.put("layout/fragment_gallery_0", R.layout.fragment_gallery);
        ids.put("layout/fragment_home_0", R.layout.fragment_home);
        ids.put("layout/fragment_language_0", R.layout.fragment_language);
        ids.put("layout/fragment_manage_subs_0", R.layout.fragment_manage_subs);
        ids.put("layout/fragment_manual_editor_0", R.layout.fragment_manual_editor);
        ids.put("layout/fragment_network_error_0", R.layout.fragment_network_error);
        ids.put("layout/fragment_photo_enhancer_0", R.layout.fragment_photo_enhancer);
        ids.put("layout/fragment_premium_0", R.layout.fragment_premium);
        ids.put("layout/fragment_preview_0", R.layout.fragment_preview);
        ids.put("layout/fragment_remove_b_g_0", R.layout.fragment_remove_b_g);
        ids.put("layout/fragment_save_enhaced_image_0", R.layout.fragment_save_enhaced_image);
        ids.put("layout/fragment_saved_images_0", R.layout.fragment_saved_images);
        ids.put("layout/fragment_second_home_0", R.layout.fragment_second_home);
        ids.put("layout/fragment_settings_0", R.layout.fragment_settings);
        ids.put("layout/fragment_splash_0", R.layout.fragment_splash);
        ids.put("layout/fragment_splash_premium_0", R.layout.fragment_splash_premium);
        ids.put("layout/fragment_splash_premium_second_0", R.layout.fragment_splash_premium_second);
        // Each new data-binding layout needs its own put here. Past 48 entries the map resizes
        // once while it is being filled.
        ids.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
    }

    /**
     * The constructor is private, so the class cannot be instantiated from outside.
     */
    private TagIds() {
    }
}
