/*
 * Lets DiffUtil match BackgroundItem entries by id, and counts their contents unchanged only when
 * the items are equal and isSelected matches.
 */
package app.ui.backgrounds

import androidx.recyclerview.widget.DiffUtil
import model.BackgroundItem

class BackgroundDiffCallback : DiffUtil.ItemCallback<BackgroundItem>() {
    override fun areItemsTheSame(oldItem: BackgroundItem, newItem: BackgroundItem): Boolean =
        oldItem.id == newItem.id

    /**
     * A differing isSelected alone reports changed contents.
     */
    override fun areContentsTheSame(oldItem: BackgroundItem, newItem: BackgroundItem): Boolean =
        oldItem == newItem && oldItem.isSelected == newItem.isSelected
}
