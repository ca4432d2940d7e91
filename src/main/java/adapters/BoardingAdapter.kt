/*
 * Shows onboarding pages in a RecyclerView. Each holder inflates adapter_item_boarding through
 * DataBindingUtil, and binding copies a page's image, heading and message into three views. The
 * rows come from ListAdapter's submitList. The callback passed to the constructor, such as
 * DIFF_CALLBACK below, decides which rows are added, moved or rebound.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyStateBinding
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.Boarding
import databinding.DataBindingUtil

/**
 * The onboarding pages (adapter_item_boarding): picture, heading and message of each page.
 */
class BoardingAdapter(diffCallback: DiffUtil.ItemCallback<Boarding>) :
    ListAdapter<Boarding, BoardingAdapter.PageHolder>(diffCallback) {

    class PageHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(
            DataBindingUtil.inflate(
                parent,
                LayoutInflater.from(parent.context),
                R.layout.adapter_item_boarding
            ) as EmptyStateBinding
        )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position)
        holder.binding.apply {
            // setImageResource takes a resource id, so tutorialFile is a drawable resource rather
            // than a file path.
            animationView.setImageResource(page.tutorialFile)
            titleView.setText(page.heading)
            subtitleView.setText(page.message)
        }
    }

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Boarding>() {
            // Pages are matched by id, so a page whose id stays the same is treated as the same
            // row even when its content changes.
            override fun areItemsTheSame(oldItem: Boarding, newItem: Boarding) = oldItem.id == newItem.id

            // Two pages with the same id that are equal are not rebound. Any difference that
            // equals detects rebinds the row.
            override fun areContentsTheSame(oldItem: Boarding, newItem: Boarding) = oldItem == newItem
        }
    }
}
