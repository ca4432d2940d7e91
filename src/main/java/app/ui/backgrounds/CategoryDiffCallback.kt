/*
 * Lets DiffUtil match BackgroundCategory entries by id, and counts their contents unchanged only
 * when the categories are equal and isSelected matches.
 */
package app.ui.backgrounds

import androidx.recyclerview.widget.DiffUtil
import model.BackgroundCategory

class CategoryDiffCallback : DiffUtil.ItemCallback<BackgroundCategory>() {
    override fun areItemsTheSame(oldItem: BackgroundCategory, newItem: BackgroundCategory): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BackgroundCategory, newItem: BackgroundCategory): Boolean =
        oldItem == newItem && oldItem.isSelected == newItem.isSelected
}
