/*
 * Shows one titled section of place results. Position 0 is always the title row and every later
 * position is a place row shifted down by one, so the view type and the bound data both come from
 * the position alone.
 */
package app.findparking.zone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardTextBinding
import app.binding.ListHeaderBinding
import app.ui.ClickListAdapter
import places.ZoneSearchResult

/** A section of places under [title] (nothing while it has none); a tap publishes the place. */
class HeaderAdapter(private val title: String) : ClickListAdapter<ZoneSearchResult>() {
    private var places: List<ZoneSearchResult> = emptyList()

    /**
     * Replaces the whole list and redraws every row, since no per-item change is worked out.
     */
    fun setItems(items: List<ZoneSearchResult>) {
        places = items
        notifyDataSetChanged()
    }

    /**
     * An empty list gives zero rows, so no lone title ever shows; otherwise the title adds one
     * row, e.g. 3 places give 4 rows.
     */
    override fun getItemCount() = if (places.isEmpty()) 0 else places.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) TITLE else PLACE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (viewType == TITLE) ListHeaderBinding.inflate(inflater, parent, false).root
        else CardTextBinding.inflate(inflater, parent, false).root
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            ListHeaderBinding.bind(holder.itemView).titleView.text = title
            return
        }
        // The title row takes position 0, so position 1 binds places[0].
        val place = places[position - 1]
        CardTextBinding.bind(holder.itemView).textView.text = place.name
        // The listener is set again on each bind so a recycled row publishes the place it now
        // shows.
        holder.itemView.setOnClickListener { clickSubject.onNext(place) }
    }

    private companion object {
        const val TITLE = 0
        const val PLACE = 1
    }
}
