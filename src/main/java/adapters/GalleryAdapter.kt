/*
 * One adapter class serves two lists, chosen by mode. Mode 0 inflates folder rows and binds Folder
 * items; any other mode inflates picture rows and binds Picture items. The item type is Any, so a
 * submitted list must hold only the type its mode expects, or the casts in onBindViewHolder throw
 * ClassCastException. The diff callback compares items by type: folders by name, pictures by uri.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterRowBinding
import app.databinding.FolderItemBinding
import app.ui.backgrounds.ClickHandler
import com.bumptech.glide.Glide
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Folder
import com.jalbenex.objectremover.app.helpers.models.Picture
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery
import databinding.DataBindingUtil
import databinding.ViewBinding

/**
 * Gallery's lists: mode 0 the folders (adapter_item_folder), otherwise the pictures of the
 * current folder (adapter_item_gallery). Taps go through ClickHandler (8 folder, 9 picture).
 */
class GalleryAdapter(val gallery: Gallery, val mode: Int) :
    ListAdapter<Any, GalleryAdapter.ItemHolder>(DIFF_CALLBACK) {

    class ItemHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The layout depends only on mode, never on viewType, so every row of one adapter uses the
     * same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(
            DataBindingUtil.inflate(
                parent,
                LayoutInflater.from(parent.context),
                if (mode == 0) R.layout.adapter_item_folder else R.layout.adapter_item_gallery
            )
        )

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        if (mode == 0) {
            val folder = item as Folder
            (holder.binding as FolderItemBinding).apply {
                this.folder = folder
                // Marks the folder as changed, as its setter would.
                dirtyFlags = dirtyFlags or 0x2L
                // Running the bindings right away shows the new folder before the alpha is set
                // below.
                executePendingBindings()
                // The selected folder's name is drawn at full opacity and every other folder's at
                // 0.5.
                nameView.alpha = if (folder.selected) 1f else 0.5f
            }
            // This ClickHandler takes the folder first and the adapter second, the reverse of the
            // picture branch.
            holder.itemView.setOnClickListener(ClickHandler(8, folder, this))
        } else {
            val picture = item as Picture
            (holder.binding as FilterRowBinding).apply {
                // Glide ties the request to the image view, and loading into the same view
                // replaces its earlier request. A recycled row therefore does not show the
                // previous picture once this load finishes.
                Glide.with(imageFilter).load(picture.uri).into(imageFilter)
                // GONE rather than INVISIBLE: the selection marker is shown only on the selected
                // picture.
                imageView.visibility = if (picture.isSelected) View.VISIBLE else View.GONE
            }
            holder.itemView.setOnClickListener(ClickHandler(9, this, picture))
        }
    }

    companion object {
        /** The folder whose pictures are shown; shared by the folder and picture lists. */
        @JvmStatic
        var currentFolder: String? = null

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            // A folder is never the same item as a picture, so the two types never match each
            // other.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
                oldItem is Folder && newItem is Folder -> oldItem.name == newItem.name
                oldItem is Picture && newItem is Picture -> oldItem.uri == newItem.uri
                else -> false
            }

            // The annotation silences lint's warning about equals on an Any-typed callback; the
            // comparison itself is plain equals.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }
}
