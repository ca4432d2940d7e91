/*
 * Binds each editing tab's icon and name and tints both with one colour chosen by the tab's
 * selected flag. It also installs a ClickHandler that carries this adapter and the tab. Every bind
 * resolves the colour again, so submitting a list in which selected moved to another tab recolours
 * both the old and the new tab.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemBinding
import app.ui.backgrounds.ClickHandler
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.EditPhoto
import databinding.DataBindingUtil

/**
 * The editing tabs of ColorCorrection (adapter_item_editing_tools); the selected one is drawn in the
 * primary colour and a tap goes through ClickHandler kind 7 to the editing handler.
 */
class EditPhotoAdapter(val editingHandler: Any) : ListAdapter<EditPhoto, EditPhotoAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate(
            parent, LayoutInflater.from(parent.context), R.layout.adapter_item_editing_tools
        ) as ListItemBinding
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The colour lookup needs a context, which is taken from the row's root view.
        val context = holder.binding.root.context
        holder.binding.iconView.setImageResource(item.icon)
        holder.binding.labelView.text = item.name
        // A selected tab resolves R.color.primary and gives it to both label and icon. Every other
        // tab gets R.color.App_Text.
        val color = ContextCompat.getColor(context, if (item.selected) R.color.primary else R.color.App_Text)
        holder.binding.labelView.setTextColor(color)
        // setColorFilter tints the icon drawable itself, so the icon resource can stay a single
        // neutral image.
        holder.binding.iconView.setColorFilter(color)
        // A new listener is made on every bind, so the ClickHandler always carries the item now
        // shown in this row.
        holder.binding.root.setOnClickListener(ClickHandler(7, this, item))
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<EditPhoto>() {
            // Tabs are keyed by id, and equality decides whether a tab whose selection flipped is
            // rebound.
            override fun areItemsTheSame(oldItem: EditPhoto, newItem: EditPhoto) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: EditPhoto, newItem: EditPhoto) = oldItem == newItem
        }
    }
}
