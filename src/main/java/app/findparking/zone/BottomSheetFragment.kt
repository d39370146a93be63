package app.findparking.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import io.parking.core.R
import navigation.MainNavigationEventHandler

/**
 * The find-parking sheet: the list button, the locate button, the parking / EV mode card and the
 * nearby-zones list. It tells the view model when its views exist, for the map to bind them.
 */
class BottomSheetFragment : BaseFragment() {
    override var screenName = "find_parking_bottom_sheet"

    lateinit var findParkingViewModel: FindParkingViewModel
    lateinit var mainNavigationEventHandler: MainNavigationEventHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.find_parking_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports on every layout change so the height follows the sheet as its contents resize.
        view.addOnLayoutChangeListener { sheet, _, _, _, _, _, _, _, _ ->
            findParkingViewModel.setBottomSheetHeight(sheet.height)
        }
        // Marked loaded before the list goes in, so the nearby-zones container is known to exist.
        findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED)
        // After recreation the child fragment manager restores the list itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            mainNavigationEventHandler.showNearbyZonesSheet(childFragmentManager, view.findViewById(R.id.nearbyZonesContainer))
        }
    }
}
