/*
 * Builds one ZonePicker per test, lazily, in an AppCompatActivity that is given the app theme
 * before setup. The listener records each selected item in picked and each location request in a
 * counter. Tests set nearbyZones, recentZones and locationEnabled directly and type into the
 * search field. They then read each visible row as its TextView texts joined by spaces, after
 * letting the main looper run.
 */
package io.parking.core.ui.widgets.picker.zone

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldavik.mobile.R
import io.parking.core.data.zone.Zone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The zone picker as a layout inflates it in a host activity: nearby and recent zones, filtered by the number typed. */
@RunWith(RobolectricTestRunner::class)
class ZonePickerTest {
    private val picked = mutableListOf<ZonePickerAdapter.Item>()
    private var locationRequests = 0

    private val picker: ZonePicker by lazy {
        // The theme is set on the activity before setup runs onCreate.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // Built with an empty attribute set, so the view's default attribute values apply.
        ZonePicker(activity, Robolectric.buildAttributeSet().build()).also {
            activity.setContentView(it)
            it.listener = object : ZonePicker.ZonePickerListener {
                override fun onSelected(item: ZonePickerAdapter.Item) { picked += item }
                override fun onRequest() { locationRequests++ }
            }
        }
    }

    /** The texts of each row shown, once the list has settled. */
    private fun rows(): List<String> {
        // Advances the main looper's clock by two seconds and runs what has come due, so work the
        // picker posted within that time is done before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val list = picker.viewCardPickerBinding.recyclerView
        // childCount covers only the rows the RecyclerView has laid out.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    /**
     * Depth-first collection of text, so a row's texts come in view order; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun type(query: String) = picker.viewCardPickerBinding.searchField.setText(query)

    @Test
    fun listsNearbyAndRecentZonesAndFiltersThemByNumber() {
        picker.nearbyZones = listOf(Zone(1, "2250", "Queen St W at Spadina Ave"), Zone(2, "2251", "King St W"))
        picker.recentZones = emptyList()
        // Each row yields just the zone number; the descriptions are not among its texts.
        assertEquals(listOf("2250", "2251"), rows())

        picker.recentZones = listOf(Zone(3, "417", "Harbourfront Centre Lot"))
        // Recent zones follow the nearby ones. Replacing nearbyZones then drops 2251 and keeps the
        // recent zone.
        assertEquals(listOf("2250", "2251", "417"), rows())
        picker.nearbyZones = listOf(Zone(1, "2250", "Queen St W at Spadina Ave"))
        assertEquals(listOf("2250", "417"), rows())

        // '25' leaves only 2250, since 2251 is no longer nearby, and '41' leaves only 417.
        type("25")
        assertEquals(listOf("2250"), rows())
        type("41")
        assertEquals(listOf("417"), rows())
        picker.viewCardPickerBinding.recyclerView.getChildAt(0).performClick()
        // Clicking the single row reports the recent zone, whose id is 3, to the listener.
        assertEquals(3L, picked.single().zone?.id)

        picker.setZoneEntryText("9999")
        type("9999")
        // A number matching no zone gives one message row quoting it.
        assertEquals(listOf("No Zone matches \"9999\". Try another Zone number."), rows())
    }

    @Test
    fun withLocationOffThePickerAsksForItBeforeTheRecentZones() {
        picker.locationEnabled = false
        picker.nearbyZones = listOf(Zone(1, "2250"))
        picker.recentZones = listOf(Zone(3, "417"))
        // With location off, a prompt row takes the nearby zones' place, ahead of the recent one.
        // The row's text and its Enable button are joined.
        assertEquals(listOf("Turn on your location to see the zones near you. Enable", "417"), rows())

        (picker.viewCardPickerBinding.recyclerView.getChildAt(0) as ViewGroup).getChildAt(1).let { it as Button }.performClick()
        // The Enable button is the row's second child; one click means one onRequest call.
        assertEquals(1, locationRequests)
    }
}
