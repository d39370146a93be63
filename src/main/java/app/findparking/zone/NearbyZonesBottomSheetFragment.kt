package app.findparking.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import K6.ActionSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import U6.BaseFragment
import Y6.AnalyticsTracker
import app.support.UnitHolder

class NearbyZonesBottomSheetFragment : BaseFragment() {

    private lateinit var nzBinding: ActionSheetBinding

    lateinit var behavior: BottomSheetBehavior<*>
    lateinit var findParkingViewModel: SearchViewModel
    lateinit var mainNavigationEventHandler: AnalyticsTracker

    /**
     * Pushes the view model's state to the sheet only when it differs from behavior.v0(). Together
     * with the check in onStateChanged, this keeps one change from bouncing between the two.
     */
    private val stateObserver =
        Observer { state: Int -> applyStateIfChanged(this, state) }

    private val zoneCountObserver =
        Observer { state: Int -> applySheetState(this, state) }

    private val visibilityObserver =
        Observer { hideable: Boolean -> applyHideable(this, hideable) }

    companion object {
        private fun applyStateIfChanged(fragment: NearbyZonesBottomSheetFragment, state: Int) {
            if (state == fragment.behavior.v0()) {
                return
            } else {
                fragment.behavior.X0(state)
            }
        }

        private fun applySheetState(fragment: NearbyZonesBottomSheetFragment, state: Int) {
            fragment.behavior.S0(
                state
            )
        }

        private fun applyHideable(fragment: NearbyZonesBottomSheetFragment, hideable: Boolean) {
            fragment.behavior.P0(
                hideable
            )
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Writes back only a different state, so stateObserver does not re-apply the state the
            // sheet just reached.
            if (findParkingViewModel.getNearbyZonesSheetState().value != newState) {
                findParkingViewModel.getNearbyZonesSheetState().value = newState
            }
            // Any state other than half-expanded calls UnitHolder.reset(), including every move
            // away from half-expanded.
            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                onSheetHalfExpanded()
            } else {
                UnitHolder.reset()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    override fun l1(savedInstanceState: Bundle?) {
        super.l1(savedInstanceState)

        // These observers use behavior. They get values only once the fragment is started, after
        // onViewCreated has assigned it.
        findParkingViewModel.getNearbyZonesSheetState().observe(this, stateObserver)
        findParkingViewModel.getNearbyZonesSheetPeek().observe(this, zoneCountObserver)
        findParkingViewModel.getNearbyZonesSheetHideable().observe(this, visibilityObserver)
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

        findParkingViewModel.setBottomSheetMode(SearchViewModel.BottomSheetMode.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED)

        behavior = BottomSheetBehavior.from(nzBinding.nearbyZonesBottomSheet)
        behavior.apply {
            this.P0(true)
            this.M0(false)
            this.O0(0.385f)
            this.X0(BottomSheetBehavior.STATE_HIDDEN)
            this.c0(bottomSheetCallback)
        }

        // Adds the nearby zones content first, then half-expands the sheet. That state change
        // reaches onStateChanged and calls onSheetHalfExpanded.
        findParkingViewModel.setNearbyZonesCallback {
            mainNavigationEventHandler.showNearbyZones(
                childFragmentManager,
                nzBinding.nearbyZonesBottomSheetContent
            )

            behavior.X0(BottomSheetBehavior.STATE_HALF_EXPANDED)

        }
    }
}
