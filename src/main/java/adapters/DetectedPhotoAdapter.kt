/*
 * Shows thumbnails of detected regions, outlines the selected ones, and reports a tap to the
 * listener the adapter was built with. The private constructor takes both listeners, but each
 * public constructor fills exactly one and leaves the other null. The tap handler's two safe calls
 * therefore reach only that one listener.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ShapeableBaseBinding
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.AutoDetected
import databinding.DataBindingUtil
import editorcallbacks.EditorCallbacks
import editorcallbacks.OnEditorClickListener

/**
 * Thumbnails of detected objects or text blocks; a selected item is drawn with an outline.
 * Built with an object listener for objects or a text listener for text blocks.
 */
class DetectedPhotoAdapter private constructor(
    private val objectListener: OnEditorClickListener?,
    private val textListener: EditorCallbacks?,
) : ListAdapter<AutoDetected, DetectedPhotoAdapter.ViewHolder>(DIFF) {

    /**
     * An object listener is told both the item's id and the item itself.
     */
    constructor(listener: OnEditorClickListener) : this(listener, null)
    /**
     * A text listener is told only the item's id.
     */
    constructor(listener: EditorCallbacks) : this(null, listener)

    /** The screen the adapter was built for, whichever listener it implements. */
    val owner: Any? get() = objectListener ?: textListener

    class ViewHolder(val binding: ShapeableBaseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate(
            parent, LayoutInflater.from(parent.context), R.layout.adapter_item_auto_detected
        ) as ShapeableBaseBinding
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.avatarImage.setImageBitmap(item.image)
        // The stroke is 4 wide for a selected item and 0 otherwise, so the colour set next shows
        // only on selected items. Both values are set on every bind, so a recycled holder never
        // keeps the previous item's outline.
        holder.binding.avatarImage.strokeWidth = if (item.isSelected) 4f else 0f
        holder.binding.avatarImage.setStrokeColorResource(R.color.tool_selected)
        // The lambda captures this bind's item, so a tap reports the item the holder was last
        // bound to.
        holder.binding.avatarImage.setOnClickListener {
            objectListener?.onSelectDetectedPortion(item.id, item)
            textListener?.onSelectTextImage(item.id)
        }
    }

    /**
     * DIFF is private to this class and passed to ListAdapter once, at construction.
     */
    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AutoDetected>() {
            // Items are keyed by id. A re-detection that keeps an id but changes the bitmap or
            // selection rebinds that row instead of replacing it.
            override fun areItemsTheSame(oldItem: AutoDetected, newItem: AutoDetected) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: AutoDetected, newItem: AutoDetected) = oldItem == newItem
        }
    }
}
