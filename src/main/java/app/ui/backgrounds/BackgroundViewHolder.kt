/*
 * Holds a FilterPreviewBinding whose root view serves as the RecyclerView item view.
 */
package app.ui.backgrounds

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterPreviewBinding

class BackgroundViewHolder(val binding: FilterPreviewBinding) : RecyclerView.ViewHolder(binding.root)
