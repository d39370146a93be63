/*
 * Drives the pager's map page against the local AppServer. After signing in and enabling the EV
 * flag in remote config, it checks three things: the locate button's permission request, which
 * zone numbers reach the map's GeoJSON sources, and the details sheet a pin tap opens. It then
 * checks how the EV and parking buttons swap those sources. numbers() reads a source's features
 * and tap() sends a touch at a coordinate's pixel. Sources fill asynchronously, so each check
 * waits for the map to update.
 */
package app.findparking.zone

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.veldavik.mobile.R
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppServer
import testing.signIn
import testing.waitFor

/** The map page of the pager: the locate button, zones near the city centre on the map, a tapped pin's details, EV mode. */
@RunWith(RobolectricTestRunner::class)
class FindParkingTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    /**
     * Returns the number property of each feature in the named source, or null while the style or
     * source has not loaded; callers wait past null or empty.
     */
    private fun MapView.numbers(sourceId: String): List<String>? =
        (getMapboxMap().getStyle()?.sources?.get(sourceId) as GeoJsonSource?)?.features?.map { it.getStringProperty("number") }

    /**
     * The pixel comes from the map's current camera, so the tap must follow the zones being shown.
     */
    private fun MapView.tap(longitude: Double, latitude: Double) {
        val pixel = getMapboxMap().pixelForCoordinate(Point.fromLngLat(longitude, latitude))
        // Down and up share one timestamp, so together they read as an immediate tap, not a long
        // press.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        }
    }

    @Test
    fun theLocateButtonAsksForLocationAndZonesNearTheCentreShowAndATappedPinOpensItsDetailsAndEvModeSwitchesTheZones() {
        signIn("+14165550160")
        // Set before the pager is built, so the page reads the EV flag when it starts.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("feature_flags" to "{\"evChargingEnabled\": true}"))
        val pager = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        val fragment = waitFor { pager.supportFragmentManager.findFragmentByTag("f0") as? FindParkingFragment }
        // The MapView is added to mapContainer at runtime, so the test waits for it as the
        // container's first child.
        val map = waitFor { fragment.view?.findViewById<FrameLayout>(R.id.mapContainer)?.getChildAt(0) as? MapView }

        // Without the location permission, the locate button asks for it.
        val requested = waitFor {
            // The click repeats inside the wait until a permission request is recorded, covering a
            // button that is not attached yet.
            pager.findViewById<View>(R.id.fabLocate)?.performClick()
            shadowOf(pager).lastRequestedPermission?.requestedPermissions?.toList()
        }
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requested)

        // The seed's zones within the default 1000 m of the city centre; 2250 and 7030 are farther.
        assertEquals(setOf("36", "417", "5120"), waitFor { map.numbers("zones")?.takeIf { it.isNotEmpty() } }.toSet())

        // Taps zone 36's location; the details sheet should show that zone's number and name.
        map.tap(-79.3838, 43.6525)
        val sheet = waitFor { fragment.childFragmentManager.findFragmentByTag("ZONE_DETAILS")?.view as? android.view.ViewGroup }
        val texts = waitFor { (0 until sheet.childCount).map { (sheet.getChildAt(it) as TextView).text.toString() }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("36", "Nathan Phillips Square Garage"), texts)

        val evButton = pager.findViewById<MaterialButton>(R.id.btnFindEvStation)
        val parkingButton = pager.findViewById<MaterialButton>(R.id.btnFindParking)
        evButton.performClick()
        assertEquals(listOf("5120"), waitFor { map.numbers("evChargingZoneZones")?.takeIf { it.size == 1 } })
        // EV mode leaves the zones source in place but empty, so numbers() gives an empty list,
        // not null.
        assertTrue(map.numbers("zones")!!.isEmpty())
        // The tapped mode's button is the highlighted one.
        assertEquals(pager.getColor(R.color.white), evButton.currentTextColor)
        assertEquals(pager.getColor(R.color.blue_0040b3), parkingButton.currentTextColor)

        parkingButton.performClick()
        // Back in parking mode, only 36 and 417 return, and 5120 is absent, unlike on the first
        // load.
        assertEquals(setOf("36", "417"), waitFor { map.numbers("zones")?.takeIf { it.isNotEmpty() } }.toSet())
        assertTrue(map.numbers("evChargingZoneZones")!!.isEmpty())
    }
}
