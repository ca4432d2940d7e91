/*
 * Shows background choices in a RecyclerView, painting each row from a color resource or a
 * drawable and outlining the selected row. ListAdapter diffs submitted lists with the shared
 * BackgroundDiffCallback. Taps go to ClickHandler kind 1, which updates the RemoveBG view model
 * and the sticker view.
 */
package app.ui.backgrounds

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.jalbenex.objectremover.app.R
import app.databinding.FilterPreviewBinding
import handlers.BgHandler
import model.BackgroundItem
import databinding.DataBindingUtil

class BackgroundAdapter(
    val handler: BgHandler,
) : ListAdapter<BackgroundItem, BackgroundViewHolder>(
    diffCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The result is cast to FilterPreviewBinding, so this layout must yield that binding type.
        val binding = DataBindingUtil.inflate(
            parent,
            inflater,
            R.layout.adapter_item_backgrounds
        ) as FilterPreviewBinding
        return BackgroundViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        val item = getItem(position)
        Log.d("CheckBgs", "onBindViewHolder: $item")
        val binding = holder.binding
        val imageView = binding.imageView
        var handledColor = false
        val colorRes = item.color
        // A color resource wins over a drawable; when color is null, drawableRes must be non-null
        // or the !! throws.
        if (colorRes != null) {
            val colorValue = androidx.core.content.ContextCompat.getColor(
                imageView.getContext(),
                colorRes.toInt()
            )
            imageView.setBackgroundColor(colorValue)
            handledColor = true
        }
        if (!handledColor) {
            Log.d("CheckBgs", "onBindViewHolder: glide")
            imageView.setBackgroundResource(item.drawableRes!!)
        }
        // The foreground is reset in the else branch because holders are recycled and would
        // otherwise keep the stroke of an earlier item.
        if (item.isSelected) {
            val drawable = androidx.core.content.ContextCompat.getDrawable(
                imageView.getContext(),
                R.drawable.stroke_bg_primary
            )
            imageView.setForeground(drawable)
        } else {
            imageView.setForeground(null)
        }
        val container = binding.imageView
        // A new listener on each bind captures the current item, so a recycled row reports the
        // item it now shows.
        container.setOnClickListener(ClickHandler(1, this, item))
    }

    companion object {
        val diffCallback = BackgroundDiffCallback()
    }
}
