/*
 * Builds its text rows in code inside a vertical layout. Each row is added as its property is
 * initialised, so property order is on-screen order. Start and end times are formatted once when
 * set, in the zone from setTimezone, so setTimezone must come first for the times to use it.
 * Tapping the set-start-end row toggles the two time rows while canToggle is true.
 */
package io.parking.core.ui.widgets.time

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.parking.core.R
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** The zone, space or plate, and start and end time of a quote, in the zone's time zone. */
class TimeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** The view's parts that others reach. */
    class ViewTimeBinding(val tvSetStartEndTime: View)

    /**
     * Creates a TextView with the given id and adds it to this layout at once.
     */
    private fun text(id: Int) = TextView(context).also { it.id = id; addView(it) }
    private val zoneNameLabel = text(R.id.time_zone_name_label)
    private val zoneName = text(R.id.time_zone_name)
    private val zoneNumberLabel = text(R.id.time_zone_number_label)
    private val zoneNumber = text(R.id.time_zone_number)
    private val spaceOrLpnLabel = text(R.id.time_space_label)
    private val spaceOrLpn = text(R.id.time_space)
    private val startText = text(R.id.time_start)
    private val endText = text(R.id.time_end)
    private val setStartEnd = text(R.id.time_set_start_end).apply { setText(R.string.set_start_end_time) }
    private val scrollHint = text(R.id.time_scroll_hint).apply { setText(R.string.scroll_hint); visibility = View.GONE }
    /**
     * The device zone until setTimezone is called.
     */
    private var zone: ZoneId = ZoneId.systemDefault()
    private var canToggle = true
    private var quickParkEnabled = false

    /**
     * Hands the set-start-end row to callers without exposing the other rows.
     */
    val viewTimeBinding = ViewTimeBinding(setStartEnd)
    var allViewsAreInitialized = false

    init {
        orientation = VERTICAL
        // Flips each time row on its own; both start VISIBLE, so the first tap hides both and the
        // next shows both.
        setStartEnd.setOnClickListener { if (canToggle) listOf(startText, endText).forEach { it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE } }
    }

    fun showScrollHint() {
        scrollHint.visibility = View.VISIBLE
    }

    fun setQuickParkEnabled(enabled: Boolean) {
        quickParkEnabled = enabled
    }

    fun setZoneNameLabel(text: String) { zoneNameLabel.text = text }
    fun setZoneName(text: String) { zoneName.text = text }
    fun setZoneNumberLabel(text: String) { zoneNumberLabel.text = text }
    fun setZoneNumber(text: String) { zoneNumber.text = text }
    fun setSpaceOrLPNlabel(text: String) { spaceOrLpnLabel.text = text }
    fun setSpaceOrLPN(text: String) { spaceOrLpn.text = text }

    fun setTimezone(timezone: String) {
        // An unknown or malformed zone id falls back to the device zone instead of throwing.
        zone = runCatching { ZoneId.of(timezone) }.getOrDefault(ZoneId.systemDefault())
    }

    fun setStartTime(time: OffsetDateTime) { startText.text = format(time) }
    fun setEndTime(time: OffsetDateTime) { endText.text = format(time) }

    fun setCanToggle(canToggle: Boolean) {
        this.canToggle = canToggle
    }

    /**
     * Shows the same instant in the zone: 18:30 at offset +00:00, viewed in a zone at -05:00,
     * reads 1:30 PM. Month names and AM/PM follow the default locale.
     */
    private fun format(time: OffsetDateTime) = time.atZoneSameInstant(zone).format(DateTimeFormatter.ofPattern("MMM d, h:mm a"))
}
