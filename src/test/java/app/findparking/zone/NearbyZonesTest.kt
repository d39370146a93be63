package app.findparking.zone

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.veldavik.mobile.R
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppServer
import testing.signIn
import testing.waitFor

/** The nearby-zones sheet of the map page: zones nearest first, search by zone number or address, a zone's details. */
@RunWith(RobolectricTestRunner::class)
class NearbyZonesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Only the access matters: it starts the server before the first test of the class
            // runs.
            AppServer.server
        }
    }

    /** The texts of the list's rows: a zone's number and distance, or a suggestion's text. */
    private fun RecyclerView.rows(): List<String> = (0 until childCount).map { getChildAt(it) }.map { row ->
        listOfNotNull(row.findViewById<TextView>(R.id.zone_id), row.findViewById<TextView>(R.id.zone_distance),
            row.findViewById<TextView>(R.id.card_text_view)).joinToString("|") { it.text.toString().trim() }
    }

    @Test
    fun theSheetListsZonesNearestFirstAndSearchesByNumberOrAddressAndATappedZoneOpensItsDetails() {
        signIn("+14165550161")
        // Address search is off unless this remote value is set, and the "Union" search below
        // needs it.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("is_search_by_address_enabled" to "true"))
        val pager = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        // The list fills asynchronously, so this waits until it has at least one row.
        val list = waitFor { pager.findViewById<RecyclerView>(R.id.recycler_nearby_zones)?.takeIf { it.childCount > 0 } }
        assertEquals("Zones near you in Toronto", pager.findViewById<TextView>(R.id.nearby_zones_label).text.toString())
        // The seed's zones within 1000 m of the city centre, nearest first, with their distance (US locale).
        assertEquals(listOf("Toronto 36|300 ft", "Toronto 417|0.5 mi", "Toronto 5120|0.6 mi"), list.rows())

        val search = pager.findViewById<EditText>(R.id.search_zones_edit_text)
        // Of zones 36, 417 and 5120, only 417 contains "41".
        search.setText("41")
        assertEquals(listOf("Toronto 417|0.5 mi"), waitFor { list.rows().takeIf { it.size == 1 } })
        // No zone matches "99", so the empty state replaces the list.
        search.setText("99")
        val empty = pager.findViewById<View>(R.id.failure_empty_state)
        waitFor { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, list.visibility)

        // An address gives the stand-in's suggestions; the one picked lists the zones near it.
        search.setText("Union")
        // Suggestion rows carry card_text_view, so the row is chosen by its text.
        val suggestion = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.card_text_view)?.text?.startsWith("Union Station") == true } }
        suggestion.performClick()
        // Rows from the earlier search linger, so this waits for 5120 to come first. Its distance
        // text is empty, leaving nothing after the "|".
        assertEquals(listOf("Toronto 5120|", "Toronto 417|0.4 mi", "Toronto 36|0.5 mi"), waitFor { list.rows().takeIf { it.firstOrNull()?.startsWith("Toronto 5120") == true } })

        list.getChildAt(1).performClick()
        // "f0" is the tag of the pager's first page, the map.
        val fragment = pager.supportFragmentManager.findFragmentByTag("f0") as FindParkingFragment
        val sheet = waitFor { fragment.childFragmentManager.findFragmentByTag("ZONE_DETAILS")?.view as? ViewGroup }
        // The details sheet's first child holds the zone number alone.
        assertEquals("417", waitFor { (sheet.getChildAt(0) as? TextView)?.text?.toString() })
    }
}
