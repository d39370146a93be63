package navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.findparking.zone.MapSheetFragment
import app.findparking.zone.NearbyZonesBottomSheetFragment
import app.findparking.zone.NearbyZonesFragment

/** Opens the sheets of the post-login screens: each is put in the given container. */
class MainNavigationEventHandler {
    fun showZoneDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.ZONE_DETAILS)

    fun showPoiDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.POI_DETAILS)

    fun showOverlappingZones(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.OVERLAPPING_ZONES)

    /** The nearby-zones bottom sheet, which then puts the list in itself through [showNearbyZones]. */
    fun showNearbyZonesSheet(fragmentManager: FragmentManager, container: View) =
        replace(fragmentManager, container, NearbyZonesBottomSheetFragment(), "NEARBY_ZONES_SHEET")

    /** The nearby-zones list, in its bottom sheet's content. */
    fun showNearbyZones(fragmentManager: FragmentManager, container: View) =
        replace(fragmentManager, container, NearbyZonesFragment(), "NEARBY_ZONES")

    private fun show(fragmentManager: FragmentManager, container: View, kind: MapSheetFragment.Kind) =
        replace(fragmentManager, container, MapSheetFragment.newInstance(kind), kind.name)

    private fun replace(fragmentManager: FragmentManager, container: View, fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction()
            .replace(container.id, fragment, tag)
            .commit()
    }
}
