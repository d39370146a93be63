/*
 * Hosts the nearby-zones bottom sheet and keeps its BottomSheetBehavior in step with the
 * find-parking view model in both directions. Observers push the view model's state, peek height
 * and hideable flag into the behavior, and the sheet callback writes state changes back. Once the
 * view exists, the view model's nearby-zones callback fills the sheet and half-expands it.
 */
package app.findparking.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import K6.ActionSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import base.BaseFragment
import navigation.MainNavigationEventHandler

class NearbyZonesBottomSheetFragment : BaseFragment() {

    override var screenName = "nearby_zones_sheet"

    private lateinit var nzBinding: ActionSheetBinding

    /**
     * Set only in onViewCreated, and every observer and the sheet callback dereference it.
     */
    lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Must be assigned before onCreate, which registers observers on it.
     * mainNavigationEventHandler is first read only when the nearby-zones callback runs.
     */
    lateinit var findParkingViewModel: FindParkingViewModel
    lateinit var mainNavigationEventHandler: MainNavigationEventHandler

    /**
     * Pushes the view model's state to the sheet only when it differs from behavior.getState(). Together
     * with the check in onStateChanged, this keeps one change from bouncing between the two.
     */
    private val stateObserver =
        Observer { state: Int -> applyStateIfChanged(this, state) }

    private val peekHeightObserver =
        Observer { height: Int -> applyPeekHeight(this, height) }

    private val hideableObserver =
        Observer { hideable: Boolean -> applyHideable(this, hideable) }

    companion object {
        private fun applyStateIfChanged(fragment: NearbyZonesBottomSheetFragment, state: Int) {
            if (state == fragment.behavior.getState()) {
                return
            } else {
                fragment.behavior.setState(state)
            }
        }

        private fun applyPeekHeight(fragment: NearbyZonesBottomSheetFragment, height: Int) {
            fragment.behavior.setPeekHeight(
                height
            )
        }

        private fun applyHideable(fragment: NearbyZonesBottomSheetFragment, hideable: Boolean) {
            fragment.behavior.setHideable(
                hideable
            )
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The view model value is null until something sets it, and null != newState, so the
            // first reported state is always written.
            if (findParkingViewModel.bottomSheetBehaviorState().value != newState) {
                findParkingViewModel.setBottomSheetBehaviorState(newState)
            }
            // Any state other than half-expanded, including every move away from half-expanded,
            // needs nothing more.
            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                // This covers a drag as well as a half-expand requested through stateObserver or
                // through the nearby-zones callback.
                findParkingViewModel.setNearbyZonesVisible(true)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment's lifecycle, so values arrive only once it is started, which comes
        // after onViewCreated has assigned behavior.
        findParkingViewModel.bottomSheetBehaviorState().observe(this, stateObserver)
        findParkingViewModel.sheetPeekHeight().observe(this, peekHeightObserver)
        findParkingViewModel.sheetHideable().observe(this, hideableObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        nzBinding = ActionSheetBinding.inflate(inflater, container, false)
        return nzBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED)

        // Throws unless nearbyZonesBottomSheet is a CoordinatorLayout child whose layout params
        // carry a BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(nzBinding.nearbyZonesBottomSheet)
        behavior.apply {
            this.setHideable(true)
            this.setFitToContents(false)
            // With fitToContents off, the sheet gains a half-expanded stop at 0.385 of the parent
            // height, for example 770 px of a 2000 px parent.
            this.setHalfExpandedRatio(0.385f)
            this.setState(BottomSheetBehavior.STATE_HIDDEN)
            this.addBottomSheetCallback(bottomSheetCallback)
        }

        // Passes childFragmentManager and the content container to the navigation handler, then
        // raises the sheet. The resulting state change is then reported to bottomSheetCallback.
        findParkingViewModel.setNearbyZonesCallback {
            mainNavigationEventHandler.showNearbyZones(
                childFragmentManager,
                nzBinding.nearbyZonesBottomSheetContent
            )

            behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)

        }
    }
}
