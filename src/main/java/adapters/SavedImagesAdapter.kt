/*
 * Loads each saved picture into its row with Glide and gives the row a ClickHandler carrying this
 * adapter and the picture. The owner listener is kept on the adapter for that click path. Rows are
 * keyed by uri, so a picture saved again under the same uri is treated as the same row.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageFilterBinding2
import app.ui.backgrounds.ClickHandler
import com.bumptech.glide.Glide
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Picture
import databinding.DataBindingUtil
import listeners.PictureListener

/**
 * SavedImages' grid of saved pictures (adapter_item_saved_items). A tap goes through
 * ClickHandler 4 to the owner's setFinalImage.
 */
class SavedImagesAdapter(val owner: PictureListener) :
    ListAdapter<Picture, SavedImagesAdapter.ItemHolder>(DIFF_CALLBACK) {

    class ItemHolder(val binding: ImageFilterBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(
            DataBindingUtil.inflate(
                parent,
                LayoutInflater.from(parent.context),
                R.layout.adapter_item_saved_items
            ) as ImageFilterBinding2
        )

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val picture = getItem(position)
        /**
         * The request is bound to the image view. A recycled row's earlier load is replaced
         * instead of finishing into the wrong row.
         */
        Glide.with(holder.binding.imageFilter).load(picture.uri).into(holder.binding.imageFilter)
        /**
         * A new ClickHandler is made on every bind, so it carries the picture this row now shows.
         */
        holder.itemView.setOnClickListener(ClickHandler(4, this, picture))
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Picture>() {
            // Only a new uri makes a new row. Equal pictures under the same uri are not rebound.
            override fun areItemsTheSame(oldItem: Picture, newItem: Picture): Boolean = oldItem.uri == newItem.uri

            override fun areContentsTheSame(oldItem: Picture, newItem: Picture): Boolean = oldItem == newItem
        }
    }
}
