/*
 * Shows zones as rows sorted nearest first. Each row has an occupancy icon, the location phrase
 * plus the zone number, the name and an optional distance. Lists enter through submitZones and are
 * diffed with DIFF_CALLBACK, and tapping a row sends its Zone to the item click subject.
 */
package app.findparking.zone

import U6.ItemClickAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import c8.LocaleUtils
import c8.formatImperialDistance
import c8.formatMetricDistance
import io.parking.core.data.zone.Zone
import java.util.Locale

class ZonesListAdapter(private val locationPhrase: String) : ItemClickAdapter<Zone, ZonesListAdapter.ZoneViewHolder>(DIFF_CALLBACK) {

    /**
     * Read only while binding, so rows already on screen keep their old distance text until they
     * are rebound.
     */
    private var distanceVisible = false

    class ZoneViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoneViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * attachToRoot is false because the RecyclerView adds the row itself.
         */
        val cellForRow = inflater.inflate(R.layout.cell_zone, parent, false)
        return ZoneViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: ZoneViewHolder, position: Int) {
        val zone = getItem(position)

        // set zone type icon
        zone.occupancy?.occupancyLevel?.iconResourceId?.let { occupancyLevelIcon ->
            holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(occupancyLevelIcon)
        }

        // bind texts
        holder.itemView.findViewById<TextView>(R.id.zone_id).text = zone.number.withLocationPhrase()
        holder.itemView.findViewById<TextView>(R.id.zone_name).text = zone.name
        holder.itemView.findViewById<TextView>(R.id.zone_distance).text = zone.distance.formatDistance(holder.itemView.context)

        // observe item click
        holder.itemView.setOnClickListener { onItemClick(zone, it) }
    }

    private fun onItemClick(zone: Zone, view: View) {
        getItemClickSubject().onNext(zone)
    }

    private fun Float.formatDistance(context: Context): String {
        // A distance of exactly 0.0 gives empty text even when distances are visible.
        if (this == 0.0f) return ""
        if (!distanceVisible) return ""

        val currentLocale: Locale? = LocaleUtils.getCurrentLocale(context)
        // Only a locale whose country equals the US one gets imperial units, and a null locale
        // gives metric.
        return if (currentLocale?.country == Locale.US.country) {
            toDouble().formatImperialDistance()
        } else {
            toDouble().formatMetricDistance()
        }
    }

    private fun String.withLocationPhrase(): String {
        // With a phrase "Zone" and number "42", this gives "Zone 42".
        return String.format("%s %s", locationPhrase, this)
    }

    fun setDistanceVisible(distanceVisible: Boolean) {
        this.distanceVisible = distanceVisible
    }

    /**
     * sortedWith is stable, so zones at the same distance keep their incoming order.
     */
    fun submitZones(zones: List<Zone>) {
        // sort zones by distance
        submitList(zones.sortedWith(ZoneDistanceComparator()))
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Zone> = object : DiffUtil.ItemCallback<Zone>() {
            override fun areContentsTheSame(oldItem: Zone, newItem: Zone): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Zone, newItem: Zone): Boolean {
                // Distance is part of identity, so a zone whose distance changes, say from 120 to
                // 95, is removed and reinserted rather than updated in place.
                return oldItem.id == newItem.id && oldItem.distance == newItem.distance
            }
        }
    }
}
