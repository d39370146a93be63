/*
 * A searchable zone picker view that builds its rows from nearby and recent zones and hands
 * display settings to a ZonePickerAdapter. Setting nearbyZones or recentZones rebuilds the item
 * list through updateItems. The flag and phrase setters only copy their value into the adapter,
 * which redraws itself. The adapter is created in init, and location requests raised by it come
 * back through onRequest to this picker's own listener.
 */
package io.parking.core.ui.widgets.picker.zone

import android.content.Context
import android.util.AttributeSet
import anim.ItemAnimators
import animator.FilterItemAnimator
import animator.InitialItemAnimator
import io.parking.core.R
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.picker.zone.ZonePickerAdapter.Item
import picker.BasePicker
import picker.SearchPicker
import I6.AppPreferences

class ZonePicker(context: Context, attrs: AttributeSet) : SearchPicker<ZonePickerAdapter.Item, ZonePicker.ZonePickerListener>(context, attrs), ZonePickerAdapter.Listener {

    interface ZonePickerListener : BasePicker.Listener<Item> {
        fun onRequest()
    }

    var nearbyZones = emptyList<Zone>()
        set(value) {
            field = value
            updateItems()
        }
    /**
     * The value is also copied to the adapter, whose getItemViewType checks it when deciding
     * whether the location prompt replaces every row.
     */
    var recentZones: List<Zone> = listOf()
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.recentZones = value
            updateItems()
        }
    var locationEnabled: Boolean = true
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.locationEnabled = value
        }
    var nearbyEnabled: Boolean = true
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.nearbyEnabled = value
        }
    /**
     * The initial value comes from AppPreferences during construction; a property initializer does
     * not run the setter, so init copies it to the adapter itself.
     */
    var locationPhrase: String = AppPreferences(this.context).drivingLocationPhrase()
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.locationPhrase = value
        }
    var locationPermissionEnabled: Boolean = false
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.isLocationPermissionEnabled = value
        }

    init {
        // The adapter's listener is set to this picker, so its location requests arrive in
        // onRequest.
        adapter = ZonePickerAdapter()
        (adapter as ZonePickerAdapter?)?.listener = this
        (adapter as ZonePickerAdapter?)?.locationPhrase = locationPhrase
        viewCardPickerBinding.recyclerView.adapter = adapter
        viewCardPickerBinding.recyclerView.itemAnimator = ItemAnimators.create()
    }

    override fun onRequest() {
        listener?.onRequest()
    }

    override fun filter(items: List<*>?, query: String?): List<*>? {
        // Only an InitialItemAnimator is replaced, so from the first filter call onward the list
        // keeps a FilterItemAnimator instead of being swapped again each time.
        if (viewCardPickerBinding.recyclerView.itemAnimator is InitialItemAnimator) {
            viewCardPickerBinding.recyclerView.itemAnimator = FilterItemAnimator()
        }

        return items?.filter {
            // A null query matches nothing. With exactMatchOnly the zone number must equal the
            // query; otherwise a case-sensitive substring test is used, so "12" keeps zone "3120".
            // Rows without a zone, such as placeholders, never match.
            query != null && when(exactMatchOnly) {
                true -> (it as Item).zone?.number == query
                false -> (it as Item).zone?.number?.contains(query, false) ?: false
            }
        }
    }

    private fun updateItems() {

        // With nearby turned off and no zones of either kind, the list becomes one no-nearby
        // placeholder row under its own title.
        if (!nearbyEnabled && nearbyZones.isEmpty() && recentZones.isEmpty()) {
            title = context.getString(R.string.all_no_nearby_clients_header)
            items = listOf(Item(ZonePickerAdapter.ItemType.TYPE_NO_NEARBY))
        } else {
            // If nearby zones are enabled but location is off, prompt for it in the picker
            val fixed = ArrayList<Item>()
            // When location is needed, the nearby zones are left out and one location-disabled row
            // goes first; recent zones always follow. Example: with nearby and location both on, 2
            // nearby and 1 recent zone give 3 rows, nearby first.
            val locationNeeded = nearbyEnabled && !locationEnabled
            if (locationNeeded) {
                fixed.add(0, Item(ZonePickerAdapter.ItemType.TYPE_LOCATION_DISABLED))
            } else {
                fixed.addAll(nearbyZones.map { Item(ZonePickerAdapter.ItemType.TYPE_NEARBY, zone = it) })
            }
            fixed.addAll(recentZones.map { Item(ZonePickerAdapter.ItemType.TYPE_RECENT, zone = it) })

            items = fixed
        }
    }

    /**
     * A null value is ignored, so the adapter keeps the previous entry text that the no-results
     * row shows.
     */
    fun setZoneEntryText(zoneEntryText: String?) {
        zoneEntryText?.let {
            (adapter as ZonePickerAdapter?)?.zoneEntryText = zoneEntryText
        }
    }
}
