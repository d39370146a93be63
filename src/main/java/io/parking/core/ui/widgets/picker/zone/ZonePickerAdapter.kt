/*
 * A RecyclerView adapter for the zone picker that turns Item rows into four kinds of card: a
 * location prompt, a no-results message, nearby zones and recent zones. getItemViewType picks each
 * row's view type, and its location flags can override the items' own types. onCreateViewHolder
 * then inflates a holder for that type. The zone, recent and no-results holders push their bound
 * Item into the base class's clickSubject when tapped, while the location prompt calls
 * requestLocation, which reaches listener. The flag setters call notifyDataSetChanged, so every
 * row is redrawn.
 */
package io.parking.core.ui.widgets.picker.zone

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardTextBinding
import databinding.LocationRequestBinding
import io.parking.core.R
import io.parking.core.data.zone.Zone

class ZonePickerAdapter : BaseListAdapter<ZonePickerAdapter.Item>() {

    /**
     * getItemViewType reads nearbyEnabled and locationEnabled, so changing either redraws all
     * rows.
     */
    var nearbyEnabled: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only getItemViewType reads this; setting it does not redraw the list.
     */
    var recentZones: List<Zone> = listOf()

    var locationEnabled: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This is shown inside the no-results message, and changing it does not redraw the list.
     */
    var locationPhrase: String = ""

    var isLocationPermissionEnabled: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The user's entered text is shown in the no-results message and carried by that row's Item
     * when it is tapped.
     */
    var zoneEntryText: String = ""

    /**
     * Rows match on zone id alone, so placeholder rows with no zone all count as the same item.
     */
    override fun isSameItem(oldItem: Item, newItem: Item): Boolean {
        return oldItem.zone?.id == newItem.zone?.id
    }

    /**
     * Content is compared by id too, so a zone whose number changed but whose id stayed the same
     * counts as unchanged.
     */
    override fun isSameContent(oldItem: Item, newItem: Item): Boolean {
        return oldItem.zone?.id == newItem.zone?.id
    }

    /**
     * An empty list still reports one row so the no-results placeholder can show, while a null
     * list shows nothing. Example: 0 items give 1 row and 3 items give 3 rows.
     */
    override fun getItemCount(items: List<Item>?): Int {
        return when(items) {
            null -> 0
            else -> when(items.isEmpty()) {
                true -> 1
                false -> items.size
            }
        }
    }

    interface Listener {
        fun onRequest()
    }

    var listener: Listener? = null

    /**
     * The location prompt's button calls this, and ZonePicker forwards it to its own listener.
     */
    fun requestLocation() {
        listener?.onRequest()
    }


    enum class ItemType {
        TYPE_NO_NEARBY,
        TYPE_NEARBY,
        TYPE_LOCATION_DISABLED,
        TYPE_RECENT,
    }

    /**
     * noResultsZone is filled only for the placeholder Item built in NoNearbyViewHolder.bind.
     */
    data class Item(val type: ItemType, val zone: Zone? = null, val noResultsZone: String = "")

    /**
     * This method can be used to divert the logic into sending multiple objects. The logic of how to
     * choose the right view type can exist here.
     */
    override fun getItemViewType(position: Int): Int {
        /**
         * The order of these checks matters. The location prompt wins at every position when
         * nearby is on, location is off and there are no recent zones. Next, an empty list maps to
         * the no-nearby placeholder, and otherwise the item's own type is used.
         */
        return when {
            nearbyEnabled && !locationEnabled && recentZones.isEmpty() -> ItemType.TYPE_LOCATION_DISABLED.ordinal
            items != null && (items?.isEmpty() ?: false) -> ItemType.TYPE_NO_NEARBY.ordinal
            else -> items!![position].type.ordinal
        }
    }

    /**
     * This method needs to decipher the correct viewType and choose the right "Holder" instance
     * based on the viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Each holder is bound only when its class matches. LocationDisabledViewHolder sets
            // itself up in its constructor and is not bound here.
            holder is NoNearbyViewHolder -> holder.bind()
            holder is ZoneViewHolder && items != null -> holder.bind(items!![position])
            holder is RecentZoneViewHolder && items != null -> holder.bind(items!![position])
        }
    }

    /**
     * This method needs to decipher the viewType from the parameter passed in this method and choose inflate the
     * correct layout for the type. Once decided, you can be specific about how you create an
     * instance of the RecyclerView.Holder by overriding the appropriate [RecyclerView.ViewHolder]
     * class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.TYPE_LOCATION_DISABLED.ordinal -> {
                LocationDisabledViewHolder(
                    LocationRequestBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            ItemType.TYPE_NO_NEARBY.ordinal -> {
                NoNearbyViewHolder(
                    CardTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            ItemType.TYPE_RECENT.ordinal -> {
                RecentZoneViewHolder(
                    CardTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> {
                // TYPE_NEARBY, and any other type not listed above, gets a plain zone card.
                ZoneViewHolder(
                    CardTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    inner class LocationDisabledViewHolder(locationRequestBinding: LocationRequestBinding) : RecyclerView.ViewHolder(
        locationRequestBinding.root
    ) {
        init {
            // Visibility is set once, when the holder is created, from isLocationPermissionEnabled
            // at that moment; the button shows only while that flag is false.
            locationRequestBinding.locationNotEnabledButton.visibility =
                if (!this@ZonePickerAdapter.isLocationPermissionEnabled) View.VISIBLE else View.GONE
            locationRequestBinding.locationNotEnabledButton.setOnClickListener { handleClick(this@ZonePickerAdapter, it) }
        }

        private fun handleClick(adapter: ZonePickerAdapter, view: View) {
            adapter.requestLocation()
        }

    }

    inner class NoNearbyViewHolder (private val pickerEmptyBinding: CardTextBinding) : RecyclerView.ViewHolder(
        pickerEmptyBinding.root
    ) {

        /**
         * bind sets this, so a tap is handled only after the holder has been bound.
         */
        private lateinit var boundItem: Item

        init {
            pickerEmptyBinding.root.setOnClickListener { handleClick(this@ZonePickerAdapter, this, it) }
        }

        private fun handleClick(adapter: ZonePickerAdapter, holder: NoNearbyViewHolder, view: View) {
            // The emitted Item has type TYPE_NO_NEARBY and no zone, and its noResultsZone carries
            // the entry text, so subscribers can tell this tap apart from a zone tap.
            val clickSubject = adapter.clickSubject
            clickSubject.onNext(holder.boundItem)
        }

        fun bind() {
            // The string resource is formatted with locationPhrase first and zoneEntryText second.
            pickerEmptyBinding.textView.text = itemView.context?.getString(R.string.all_please_add_client_or_try_another_search, locationPhrase, zoneEntryText)
            boundItem = Item(ZonePickerAdapter.ItemType.TYPE_NO_NEARBY, null, zoneEntryText)
        }
    }

    inner class ZoneViewHolder(private val zonePickerItemBinding: CardTextBinding) : RecyclerView.ViewHolder(
        zonePickerItemBinding.root
    ) {

        private lateinit var boundItem: Item

        init {
            zonePickerItemBinding.root.setOnClickListener { handleClick(this@ZonePickerAdapter, this, it) }
        }

        private fun handleClick(adapter: ZonePickerAdapter, holder: ZoneViewHolder, view: View) {
            val clickSubject = adapter.clickSubject
            // This sends whichever Item was last bound, which changes as RecyclerView reuses the
            // holder for other positions.
            clickSubject.onNext(holder.boundItem)
        }

        fun bind(item: Item) {
            zonePickerItemBinding.textView.text = item.zone?.number
            boundItem = item
        }
    }

    inner class RecentZoneViewHolder(private val recentZonePickerItemBinding: CardTextBinding) : RecyclerView.ViewHolder(
        recentZonePickerItemBinding.root
    ) {

        private lateinit var boundItem: Item

        init {
            recentZonePickerItemBinding.root.setOnClickListener { handleClick(this@ZonePickerAdapter, this, it) }
        }

        private fun handleClick(adapter: ZonePickerAdapter, holder: RecentZoneViewHolder, view: View) {
            val clickSubject = adapter.clickSubject
            clickSubject.onNext(holder.boundItem)
        }

        fun bind(item: Item) {
            // This binds the same way as ZoneViewHolder; only the view type that creates it
            // differs.
            recentZonePickerItemBinding.textView.text = item.zone?.number
            boundItem = item
        }
    }
}
