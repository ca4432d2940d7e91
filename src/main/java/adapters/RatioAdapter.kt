/*
 * Puts each crop ratio and the shared crop handler into the generated row binding. The layout's
 * expressions then do the display and click wiring. Rows are keyed by ratio name, so names should
 * be distinct within a list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RatioItemBinding
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Ratio
import databinding.DataBindingUtil
import listeners.CropHandler

/**
 * The crop ratio choices of ColorCorrection (adapter_item_crop); a tap goes through the item
 * binding to the handler.
 */
class RatioAdapter(val handler: CropHandler) : ListAdapter<Ratio, RatioAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: RatioItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate(
            parent, LayoutInflater.from(parent.context), R.layout.adapter_item_crop
        ) as RatioItemBinding
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both variables are set before the bindings run, so the expressions never pair a new
        // ratio with a missing handler.
        holder.binding.mRatio = getItem(position)
        holder.binding.mRatioHandler = handler
        // invalidateAll marks every expression dirty, and executePendingBindings applies them now,
        // before the row is drawn.
        holder.binding.invalidateAll()
        holder.binding.executePendingBindings()
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Ratio>() {
            // Ratios are matched by name. Equality then decides whether a matched ratio's row is
            // bound again.
            override fun areItemsTheSame(oldItem: Ratio, newItem: Ratio) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: Ratio, newItem: Ratio) = oldItem == newItem
        }
    }
}
