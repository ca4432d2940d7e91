/*
 * Puts each colour adjustment, the shared click handler and the row's position into the generated
 * row binding. The layout's expressions then do the display and click wiring. Rows are keyed by
 * label.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ColorCorrectionItemBinding
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Adjustments
import databinding.DataBindingUtil
import listeners.ClickHandler

/**
 * The colour adjustments of ColorCorrection (adapter_item_adjustments); a tap goes through the item
 * binding to the handler with the item's position.
 */
class FilterAdapter(val handler: ClickHandler) : ListAdapter<Adjustments, FilterAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ColorCorrectionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate(
            parent, LayoutInflater.from(parent.context), R.layout.adapter_item_adjustments
        ) as ColorCorrectionItemBinding
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.mAdjustments = getItem(position)
        holder.binding.mCorrectionHandler = handler
        // The index is the adapter position at bind time. It is refreshed only when this row is
        // bound again.
        holder.binding.mIndex = position
        // invalidateAll marks every binding expression dirty. executePendingBindings then applies
        // them immediately rather than on the next frame, so the row shows the new item before it
        // is drawn.
        holder.binding.invalidateAll()
        holder.binding.executePendingBindings()
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Adjustments>() {
            // Two adjustments with the same label count as one row, so labels should be distinct
            // within a list.
            override fun areItemsTheSame(oldItem: Adjustments, newItem: Adjustments) = oldItem.label == newItem.label
            override fun areContentsTheSame(oldItem: Adjustments, newItem: Adjustments) = oldItem == newItem
        }
    }
}
