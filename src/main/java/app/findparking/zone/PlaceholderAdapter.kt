/*
 * Lists search suggestions as single text rows, each with the name on one line and the address on
 * the next. setItems swaps the whole list and redraws it.
 */
package app.findparking.zone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardTextBinding
import app.ui.ClickListAdapter
import searchresults.SearchSuggestion

/** The address suggestions of a search, one row each; a tap publishes the suggestion. */
class PlaceholderAdapter : ClickListAdapter<SearchSuggestion>() {
    private var suggestions: List<SearchSuggestion> = emptyList()

    fun setItems(items: List<SearchSuggestion>?) {
        // A null list counts as empty, giving zero rows.
        suggestions = items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(CardTextBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        CardTextBinding.bind(holder.itemView).textView.text = "${suggestion.name}\n${suggestion.address}"
        // Set again on each bind so a recycled row reports the suggestion it now shows.
        holder.itemView.setOnClickListener { clickSubject.onNext(suggestion) }
    }
}
