/*
 * Puts each language model and the shared selection into the generated row binding, then shows the
 * status text only for the selected language. Taps reach the selection through the layout's own
 * expressions. Rows are keyed by language name.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageItemBinding2
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.LanguageModel
import databinding.DataBindingUtil
import languages.Selection

/**
 * The language list (adapter_item_language); a tap goes to the selection through the item binding.
 */
class LanguageAdapter(val context: Context, val selection: Selection) :
    ListAdapter<LanguageModel, LanguageAdapter.LanguageHolder>(DIFF_CALLBACK) {

    class LanguageHolder(val binding: LanguageItemBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder =
        LanguageHolder(
            DataBindingUtil.inflate(
                parent,
                LayoutInflater.from(context),
                R.layout.adapter_item_language
            ) as LanguageItemBinding2
        )

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            mLanguage = item
            mSelection = selection
            // Marks the language and selection as changed, as their setters would.
            mDirtyFlags = mDirtyFlags or 0x2L
            executePendingBindings()
            // INVISIBLE keeps the status text's space, so selected and unselected rows lay out the
            // same. It is set after the bindings run, so this value is the one left on screen.
            statusText.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LanguageModel>() {
            // Languages are matched by name, so two entries with the same langName count as one
            // row.
            override fun areItemsTheSame(oldItem: LanguageModel, newItem: LanguageModel) =
                oldItem.langName == newItem.langName

            override fun areContentsTheSame(oldItem: LanguageModel, newItem: LanguageModel) =
                oldItem == newItem
        }
    }
}
