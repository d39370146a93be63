package navigation

import android.view.View
import androidx.fragment.app.FragmentManager
import app.findparking.zone.MapSheetFragment

/** Opens the sheets of the post-login screens: each is put in the given container. */
class MainNavigationEventHandler {
    fun showZoneDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.ZONE_DETAILS)

    fun showPoiDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.POI_DETAILS)

    fun showOverlappingZones(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.OVERLAPPING_ZONES)

    fun showNearbyZones(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.NEARBY_ZONES)

    private fun show(fragmentManager: FragmentManager, container: View, kind: MapSheetFragment.Kind) {
        fragmentManager.beginTransaction()
            .replace(container.id, MapSheetFragment.newInstance(kind), kind.name)
            .commit()
    }
}
