/*
 * Handles clicks for several adapters and screens in one listener, choosing by the integer kind
 * how to cast target and payload. Kinds 0 and 1 drive background selection on RemoveBG, 3 starts a
 * subscription purchase, and 4 to 7 pass saved, detected or edit-photo items to their owners'
 * callbacks. Kind 8 switches the gallery folder, and every other kind selects a gallery picture.
 * Casts are unchecked, so each kind must be created with the matching target and payload types or
 * onClick throws ClassCastException.
 */
package app.ui.backgrounds

import adapters.DetectedPhotoAdapter
import adapters.EditPhotoAdapter
import adapters.GalleryAdapter
import adapters.SavedImagesAdapter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import com.jalbenex.objectremover.app.helpers.models.EditPhoto
import com.jalbenex.objectremover.app.helpers.models.Folder
import com.jalbenex.objectremover.app.helpers.models.Picture
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import com.jalbenex.objectremover.app.ui.fragments.app.features.removebg.presentation.ui.RemoveBG
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.EnhancedPreview
import com.jalbenex.objectremover.app.ui.fragments.app.flows.enhancedpreview.presentation.ui.SubPurchaseListener
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import editorcallbacks.EditorCallbacks
import editorcallbacks.OnEditorClickListener
import model.BackgroundCategory
import model.BackgroundItem
import listeners.PictureListener

/**
 * target is usually the adapter that built the listener and payload its bound item; kind 8 swaps
 * them (Folder target, GalleryAdapter payload), and kind 3 takes an EnhancedPreview and an
 * AlertDialog.
 */
class ClickHandler(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as OptionsAdapter
                val category = payload as BackgroundCategory
                val id = category.id
                val owner = adapter.handler
                val fragment = owner as RemoveBG
                // The new type id is stored and selectedItemId reset to "-1" before
                // selectCategory, which reads the just-written selectedTypeId.
                fragment.editorViewModel.selectedTypeId = id
                fragment.editorViewModel.selectedItemId = "-1"
                val vm = fragment.editorViewModel
                vm.selectCategory(vm.selectedTypeId)
            }

            1 -> {
                val adapter = target as BackgroundAdapter
                val item = payload as BackgroundItem
                val owner = adapter.handler
                val fragment = owner as RemoveBG
                val vm = fragment.editorViewModel
                // The tapped id is stored first so loadBackgroundItems receives it as selectedId
                // along with the current type id.
                vm.selectedItemId = item.id
                val itemId = item.id
                val typeId = vm.selectedTypeId
                val selectedId = vm.selectedItemId
                vm.loadBackgroundItems(typeId, selectedId)
                // The "Remove_BG" item clears the background instead of applying a color or drawable.
                if ("Remove_BG" == itemId) {
                    val binding = fragment.binding
                    binding.stickerView.background = null
                } else {
                    // Same precedence as BackgroundAdapter: a color resource is applied if
                    // present, otherwise drawableRes goes to the sticker view and must be
                    // non-null.
                    var colorHandled = false
                    val colorRes = item.color
                    if (colorRes != null) {
                        val binding = fragment.binding
                        val ctx = fragment.requireContext()
                        val color = androidx.core.content.ContextCompat.getColor(
                            ctx,
                            colorRes.toInt()
                        )
                        binding.stickerView.setBackgroundColor(color)
                        colorHandled = true
                    }
                    if (!colorHandled) {
                        val binding = fragment.binding
                        val res = item.drawableRes
                        binding.stickerView.setBackgroundResource(res!!)
                    }
                }
            }

            // Kind 3 launches the weekly offer through the preview's billing helper; the
            // AlertDialog payload goes only to the purchase listener.
            3 -> {
                val enhancedPreview = target as EnhancedPreview
                val subscriptions = payload as AlertDialog
                val component = enhancedPreview.diComponent
                val billing = component.billingManager
                val activity = enhancedPreview.activity
                billing.purchaseSubscription(
                    activity,
                    "basic_product_weekly_offer",
                    "basic-plan-weekly-offer",
                    SubPurchaseListener(
                        subscriptions,
                        enhancedPreview
                    )
                )
            }

            4 -> {
                val adapter = target as SavedImagesAdapter
                val item = payload as Picture
                val owner = adapter.owner
                // The saved-images adapter's owner must implement PictureListener; the tapped
                // Picture is handed to setFinalImage.
                val callbacks = owner as PictureListener
                callbacks.setFinalImage(item)
            }

            5 -> {
                // Kinds 5 and 6 take the same adapter and payload types, but 5 passes id and item
                // to onSelectDetectedPortion while 6 passes only the id to onSelectTextImage.
                val adapter = target as DetectedPhotoAdapter
                val item = payload as AutoDetected
                val id = item.id
                val fragment = adapter.owner as BaseFragment<*>
                val callbacks = fragment as OnEditorClickListener
                callbacks.onSelectDetectedPortion(id, item)
            }

            6 -> {
                val adapter = target as DetectedPhotoAdapter
                val item = payload as AutoDetected
                val id = item.id
                val fragment = adapter.owner as BaseFragment<*>
                val callbacks = fragment as EditorCallbacks
                callbacks.onSelectTextImage(id)
            }

            7 -> {
                val adapter = target as EditPhotoAdapter
                val item = payload as EditPhoto
                val handler = adapter.editingHandler
                val colorCorrection = handler as ColorCorrection
                // The adapter's editing handler must be a ColorCorrection, which switches tab by
                // the EditPhoto id.
                colorCorrection.selectTab(item.id)
            }

            8 -> {
                val adapter = payload as GalleryAdapter
                val title = GalleryAdapter.currentFolder
                val folder = target as Folder
                val newTitle = folder.name
                // Tapping the current folder does nothing; currentFolder is read through the
                // GalleryAdapter class, so every instance shares it.
                if (title != newTitle) {
                    GalleryAdapter.currentFolder = newTitle
                    val fragment = adapter.gallery
                    val vmFolders = fragment.galleryViewModel.folders
                    // Each Folder is copied before its flag changes, so the submitted list holds
                    // new objects and the ListAdapter diff sees a change instead of items mutated
                    // in place.
                    val copy = vmFolders.map { Folder(it.name, it.selected) }
                    copy.forEach {
                        if (it.name == newTitle) {
                            it.selected = true
                            // Only a folder whose name matches updates the view model's
                            // currentFolder; with no match the view model keeps its old value
                            // while GalleryAdapter already holds the new title.
                            fragment.galleryViewModel.currentFolder = newTitle
                        } else {
                            it.selected = false
                        }
                    }
                    fragment.folderAdapter.submitList(copy)
                    // Images are reloaded only after a folder change, once the refreshed folder
                    // list has been submitted.
                    fragment.getFolderImages()
                }
            }

            else -> {
                // Any kind not handled above, 2 included, lands here and expects a GalleryAdapter
                // target with a Picture payload.
                val adapter = target as GalleryAdapter
                val item = payload as Picture
                adapter.gallery.selectPicture(item)
            }
        }
    }
}
