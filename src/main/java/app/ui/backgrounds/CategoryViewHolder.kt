/*
 * Holds a TitleBinding whose root view serves as the RecyclerView item view.
 */
package app.ui.backgrounds

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleBinding

class CategoryViewHolder(val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root)
