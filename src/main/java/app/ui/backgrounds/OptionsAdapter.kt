/*
 * Lists background categories as titled rows, coloring the selected one with the primary color and
 * the rest with the normal text color. Taps create ClickHandler kind 0, which stores the category
 * id in the RemoveBG view model and reselects. Diffing uses the shared CategoryDiffCallback.
 */
package app.ui.backgrounds

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.jalbenex.objectremover.app.R
import app.databinding.TitleBinding
import handlers.BgOptionsHandler
import model.BackgroundCategory
import databinding.DataBindingUtil

class OptionsAdapter(
    val handler: BgOptionsHandler,
) : ListAdapter<BackgroundCategory, CategoryViewHolder>(
    diffCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate(
            parent,
            inflater,
            R.layout.adapter_item_bg_options
        ) as TitleBinding
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        val binding = holder.binding
        val titleView = binding.titleView
        titleView.setText(category.title)
        // Both branches set the text color so a recycled row never keeps another category's
        // highlight.
        if (category.isSelected) {
            val selectedColor = androidx.core.content.ContextCompat.getColor(
                titleView.getContext(),
                R.color.primary
            )
            titleView.setTextColor(selectedColor)
        } else {
            val normalColor = androidx.core.content.ContextCompat.getColor(
                titleView.getContext(),
                R.color.App_Text
            )
            titleView.setTextColor(normalColor)
        }
        val container = binding.titleView
        // ClickHandler casts this handler to RemoveBG on click, so only that fragment can serve as
        // this adapter's handler.
        container.setOnClickListener(ClickHandler(0, this, category))
    }

    companion object {
        val diffCallback = CategoryDiffCallback()
    }
}
