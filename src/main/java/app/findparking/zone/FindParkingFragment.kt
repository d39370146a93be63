/*
 * Shows a Mapbox map of parking zones, EV charging zones and static points of interest, and turns
 * taps, camera moves and view model state into changes on the map and in the bottom sheets.
 * Observers registered in onCreate react to FindParkingViewModel data: settings load the map style
 * and configure sources, zone lists refill the GeoJSON sources, and sheet states swap the
 * bottom-sheet content. The map view is built in onViewCreated. On the first refreshMapZones call
 * after a new map view, the style gets its images, sources and layers; later calls only swap
 * source data. Taps run rendered-feature queries that pass the hit feature to two delegates or
 * zoom into a cluster. Layer and source ids are plain strings shared between the methods that
 * create them and those that query them, so renaming one means changing every use.
 */
package app.findparking.zone

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import app.binding.FragmentFindParkingBinding
import app.confirmpayment.ConfirmPaymentViewModel
import base.BaseFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.bindgen.Expected
import com.mapbox.common.MapboxOptions
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ConstrainMode
import com.mapbox.maps.FeatureExtensionValue
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.GlyphsRasterizationOptions
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.MapIdle
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedRenderedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.Style
import com.mapbox.maps.TileStoreUsageMode
import com.mapbox.maps.applyDefaultParams
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.mapsOptions
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.Plugin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.toCameraOptions
import extensions.getColorCompat
import geo.distanceTo
import io.parking.core.R
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.distinct
import io.parking.core.data.reObserve
import io.parking.core.data.toGeoJsonItem
import io.parking.core.data.zone.Zone
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.scenes.pager.notifications.NotificationType
import javax.inject.Inject
import navigation.MainNavigationEventHandler
import events.PushNotificationEvents
import permissions.LocationPermissionHelper
import I6.AppSettings
import widget.ParkingMapView

/**
 * A callable given to the view model when a map drag ends. When invoked, it reads the camera
 * center at that moment into a Location and asks the view model for zones near it.
 */
private class MapMoveEndCallback(
    private val fragment: FindParkingFragment,
    private val map: MapboxMap
) : () -> Unit {
    override fun invoke() {
        // The provider name is only a label; the coordinates come from the camera state on the
        // next lines.
        val location = Location("gps")
        location.latitude = map.getCameraState().center.latitude()
        location.longitude = map.getCameraState().center.longitude()
        fragment.findParkingViewModel.fetchZonesNear(location)
    }
}

/**
 * Owns the map view and several view references found inside the bottom sheet. Those references
 * stay null until the nearby-zones sheet reports that its view has loaded, so every use of them
 * goes through a null check.
 */
class FindParkingFragment : BaseFragment() {

    @Inject
    lateinit var mainNavigationEventHandler: MainNavigationEventHandler

    /**
     * These buttons and the card are looked up in the bottom-sheet view when the sheet reports it
     * has loaded; they are null before then, or when the sheet manager was never added.
     */
    private var findParkingButton: MaterialButton? = null
    private var findEvStationButton: MaterialButton? = null
    private var zoneCardView: MaterialCardView? = null
    private var locationFab: FloatingActionButton? = null
    /**
     * False until refreshMapZones has added images, sources and layers to the current style;
     * initMapView sets it back to false whenever it creates a map view.
     */
    private var styleInitialized = false
    /**
     * Set by showBottomSheetManager and read when the sheet state says that its view has loaded.
     */
    private var bottomSheetFragment: BottomSheetFragment? = null
    /**
     * Public because MapMoveEndCallback calls it. It must be set before onCreate runs, since
     * onCreate builds the delegates and all observers from it at once.
     */
    lateinit var findParkingViewModel: FindParkingViewModel
    lateinit var confirmPaymentSharedViewModel: ConfirmPaymentViewModel
    private lateinit var poiMapDelegate: PoiMapDelegate
    private lateinit var findParkingMapDelegate: FindParkingMapDelegate
    private lateinit var fpBinding: FragmentFindParkingBinding
    private var mapView: MapView? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var listToggleButton: Button? = null
    /**
     * Starts true. A drag on the map sets it false, and the first style setup sets it true again
     * when location is enabled.
     */
    private var followUserLocation = true
    /**
     * A single animator shared by every pulse; each animateLayerPulse call reconfigures and
     * restarts it.
     */
    private val pulseAnimator = ValueAnimator()
    override var screenName = "screen_view_find_parking"

    /**
     * Registered as a field initializer so that the launcher exists before the fragment reaches
     * the created state, as the Activity Result API requires.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results -> onPermissionsResult(results) }

    /**
     * Only SUCCESS is handled. The map is redrawn only when the new list differs from the
     * displayed one under list equality, so a repeated identical response causes no redraw. The
     * displayed value is updated after the redraw.
     */
    private val zonesObserver = Observer<Resource<List<Zone>>> { resource ->
        when (resource.status) {
            Status.LOADING -> Unit
            Status.SUCCESS -> {
                val existing = findParkingViewModel.displayedZones().value
                // When nothing has been displayed yet, existing is null, so any successful list
                // counts as different and is drawn.
                if (existing?.data != resource.data) {
                    refreshMapZones()
                    findParkingViewModel.setDisplayedZones(resource)
                }
            }

            Status.ERROR -> Unit
        }
    }

    /**
     * Applies each successful settings load. Every setting is optional and only values that are
     * present are applied, in the order below; loading and error states change nothing.
     */
    private val settingsObserver = Observer<Resource<AppSettings>> { resource ->
        when (resource.status) {
            Status.LOADING -> Unit
            Status.SUCCESS -> {
                // A configured city center is posted as the device location, where the one-time
                // deviceLocation observer from onCreate centers the map and fetches zones if that
                // observer is still attached.
                resource.data?.parkingCityCenter?.let { coordinates ->
                    findParkingViewModel.deviceLocation().postValue(
                        findParkingViewModel.locationOf(coordinates.first, coordinates.second)
                    )
                }
                // Loading a style URI replaces the current style. Once it loads, the camera goes
                // back to the last idle camera saved by onMapIdle, or it centers on the device
                // location when none has been saved.
                resource.data?.mapboxStyleUrl?.let { style ->
                    mapView?.getMapboxMap()?.let { map ->
                        map.loadStyleUri(style) { _ ->
                            val cachedCameraState = findParkingViewModel.savedCameraState()
                            if (cachedCameraState != null) {
                                map.setCamera(cachedCameraState.toCameraOptions())
                            } else {
                                findParkingViewModel.centerOnDeviceLocation(map)
                            }
                        }
                    }
                }
                // The bottom-sheet manager is added only when nearby zones are enabled; without it
                // the sheet's buttons, card and location FAB stay null.
                if (resource.data?.isNearbyZonesEnabled == true) {
                    showBottomSheetManager()
                }

                resource.data?.featureFlags?.parkingAvailabilityEnabled?.let { enabled ->
                    findParkingViewModel.setAvailabilityEnabled(enabled)
                }

                resource.data?.findParkingDefaultRadius?.let { radius ->
                    findParkingViewModel.setSearchRadius(radius)
                }

                resource.data?.featureFlags?.evChargingEnabled?.let { supported ->
                    findParkingViewModel.setEvChargingSupported(supported)
                }

                // Empty POI data is ignored, so neither the stored source nor the map changes.
                resource.data?.mapboxPoiJson?.takeIf { it.isNotEmpty() }?.let { data ->
                    val sourceId = "staticPOIs"
                    // An existing static POI source gets the new data. Otherwise the view model
                    // stores a new source, which is added to the style later.
                    findParkingViewModel.staticPoiSource()?.data(data) ?: findParkingViewModel.setStaticPoiSource(
                        GeoJsonSource.Builder(sourceId)
                            .data(data)
                            .cluster(true)
                            .clusterMaxZoom(22L)
                            .clusterRadius(50L)
                            .generateId(true)
                            .build()
                    )
                    // This lets addStaticPoiSource attach a newly stored source, which it does
                    // only when the style lacks one and EV charging is off.
                    refreshMapZones()
                }

                resource.data?.isEvPinStationEnabled?.let { show ->
                    findParkingViewModel.setShowEvPois(show)
                }

                resource.data?.mapLegendPois?.let { pois ->
                    try {
                        // Every legend entry gets the same EV charging icon. A failure while
                        // setting icons or categories is printed, and the remaining settings below
                        // are still applied.
                        pois.forEach { poi -> poi.iconRes = R.drawable.ic_ev_charge_zone_icon }
                        findParkingViewModel.setPoiCategories(pois)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }

                // Availability and EV charging flags are each passed to two setters on every load:
                // the ones above and the ones here.
                resource.data?.featureFlags?.let { featureFlags ->
                    findParkingViewModel.setEvChargingEnabled(featureFlags.evChargingEnabled)
                }
                resource.data?.featureFlags?.let { featureFlags ->
                    featureFlags.parkingAvailabilityEnabled?.let { enabled ->
                        findParkingViewModel.setParkingAvailabilityEnabled(enabled)
                    }
                }
            }

            Status.ERROR -> Unit
        }
    }

    /**
     * Reacts to bottom-sheet states; any state not listed is ignored.
     */
    private val sheetStateObserver =
        Observer<FindParkingViewModel.BottomSheetState> { state ->

            when (state) {
                FindParkingViewModel.BottomSheetState.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED -> {
                    // When the sheet fragment or its view is missing, none of the references are
                    // set and the rest of this branch is skipped.
                    bottomSheetFragment?.view?.let { bottomSheetContentView ->
                        listToggleButton = bottomSheetContentView.findViewById(R.id.ivMap)
                        locationFab = bottomSheetContentView.findViewById(R.id.fabLocate)
                        zoneCardView = bottomSheetContentView.findViewById(R.id.zoneCard)
                        findParkingButton = bottomSheetContentView.findViewById(R.id.btnFindParking)
                        findEvStationButton = bottomSheetContentView.findViewById(R.id.btnFindEvStation)
                        // The FAB icon is set from the current location state; with location
                        // enabled this also centers the map on the user.
                        locationFab?.let { findLocation ->
                            updateLocationFab(findLocation, findParkingViewModel.locationEnabled().value == true)
                        }
                        // The zone card is shown only when EV charging is enabled.
                        setZoneCardVisible(findParkingViewModel.isEvChargingEnabled())
                        val evButton = findEvStationButton
                        val parkingButton = findParkingButton
                        // The mode buttons are wired only when both exist, because each button's
                        // click handler restyles the other one.
                        if (evButton != null && parkingButton != null) {
                            bindModeButtons(parkingButton, evButton)
                        }
                    }
                }

                FindParkingViewModel.BottomSheetState.SHOW_NEARBY_ZONES_BOTTOM_SHEET -> {
                    // Half-expanded and not hideable, so the nearby-zones list stays on screen.
                    findParkingViewModel.setBottomSheetBehaviorState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                    findParkingViewModel.setSheetHideable(false)
                }

                FindParkingViewModel.BottomSheetState.SHOW_ZONE_DETAILS_BOTTOM_SHEET -> {
                    // Zone details, POI details and overlapping zones all open in the shared
                    // bottomSheetContainer after the nearby-zones sheet is marked hidden.
                    hideOtherSheets()
                    findParkingViewModel.setNearbyZonesVisible(false)
                    mainNavigationEventHandler.showZoneDetails(
                        childFragmentManager,
                        fpBinding.bottomSheetContainer
                    )
                }

                FindParkingViewModel.BottomSheetState.SHOW_POI_DETAILS_BOTTOM_SHEET -> {
                    hideOtherSheets()
                    findParkingViewModel.setNearbyZonesVisible(false)
                    mainNavigationEventHandler.showPoiDetails(
                        childFragmentManager,
                        fpBinding.bottomSheetContainer
                    )
                }

                FindParkingViewModel.BottomSheetState.SHOW_OVERLAPPING_BOTTOM_SHEET -> {
                    hideOtherSheets()
                    mainNavigationEventHandler.showOverlappingZones(
                        childFragmentManager,
                        fpBinding.bottomSheetContainer
                    )
                }

                else -> Unit
            }
        }

    private val listButtonVisibleObserver = Observer<Boolean> { visible ->
        applyListButtonVisibility(visible)
    }

    private fun applyListButtonVisibility(visible: Boolean) {
        listToggleButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Applies location availability to the FAB. Before the sheet view loads there is no FAB and
     * the change is dropped here; the loaded-sheet branch reads the current value instead.
     */
    private val locationEnabledObserver = Observer<Boolean> { enabled ->
        locationFab?.let { fab -> updateLocationFab(fab, enabled) }
    }

    /**
     * A tapped device center point starts the select-and-center chain in onDeviceCenterTapped.
     */
    private val mapCenterObserver = Observer<Point> { center ->
        onDeviceCenterTapped(center)
    }

    /**
     * A selection cleared to null removes the highlight only when a zone had been selected before,
     * so an initial null with no earlier selection leaves the map alone.
     */
    private val selectedZoneObserver = Observer<Zone?> { zone ->
        mapView?.getMapboxMap()?.let { map ->
            if (zone == null && findParkingViewModel.lastSelectedZone() != null) {
                clearSelectedZones(map)
            }
        }
    }

    /**
     * The same rule applies to POIs: a null feature clears the highlight only after a POI had been
     * selected.
     */
    private val selectedFeatureObserver = Observer<Feature?> { feature ->
        mapView?.getMapboxMap()?.let { map ->
            if (feature == null && findParkingViewModel.lastSelectedPoi() != null) {
                clearSelectedZones(map)
            }
        }
    }

    /**
     * Registers every view-model observer with the fragment itself as lifecycle owner rather than
     * its view, so the registrations last across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegates receive map clicks and cluster leaves later; they are built here, before
        // any map exists.
        findParkingMapDelegate = FindParkingMapDelegate(findParkingViewModel)

        poiMapDelegate = PoiMapDelegate(findParkingViewModel)

        // The activity is attached during onCreate, so the cast gives the host activity.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as Activity)
        findParkingViewModel.zones().reObserve(this, zonesObserver)
        findParkingViewModel.activeSessions().reObserve(this) { loading ->
        }
        findParkingViewModel.paymentMethods().reObserve(this) { errorResource ->
        }
        findParkingViewModel.user().reObserve(this) { user ->
        }
        findParkingViewModel.selectedZone().reObserve(this, selectedZoneObserver)
        findParkingViewModel.selectedPoi().reObserve(this, selectedFeatureObserver)
        findParkingViewModel.deviceCenterTapped().reObserve(this, mapCenterObserver)
        findParkingViewModel.bottomSheetState().reObserve(this, sheetStateObserver)
        findParkingViewModel.listButtonVisible().reObserve(this, listButtonVisibleObserver)
        findParkingViewModel.locationEnabled().reObserve(this, locationEnabledObserver)
        findParkingViewModel.settings().reObserve(this, settingsObserver)

        // When location is usable, the last known location is posted. It may be null, which the
        // deviceLocation observer below skips.
        if (refreshLocationState()) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                findParkingViewModel.deviceLocation().postValue(location)
            }
        }

        // Handles only the first non-null location: it centers at zoom 16 when the map exists,
        // fetches nearby zones, then removes every observer on deviceLocation for this owner, so
        // later locations do not move the camera.
        findParkingViewModel.deviceLocation().reObserve(this) { location ->
            location?.let {
                mapView?.getMapboxMap()?.let { map ->
                    findParkingViewModel.centerOnDeviceLocation(map, 16.0)
                    findParkingViewModel.fetchZonesNear(it)
                }
                findParkingViewModel.deviceLocation().removeObservers(this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept for the fragment's life and used by the map setup and the sheet
        // states.
        fpBinding = FragmentFindParkingBinding.inflate(inflater, container, false)
        return fpBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title is set before the map view is created and added to mapContainer.
        updateToolbarTitle()
        initMapView()
    }

    override fun onResume() {
        super.onResume()
        // Permission and GPS state are checked again each time the screen returns, because either
        // may have changed in the system settings.
        refreshLocationState()

        findParkingViewModel.refreshZones()

        // This observer removes itself on its first value, so a started session switches to the
        // active-session page at most once per observation; a null session id does nothing.
        confirmPaymentSharedViewModel.startedSessionId().reObserve(this) { sessionId ->
            confirmPaymentSharedViewModel.startedSessionId().removeObservers(this@FindParkingFragment)
            sessionId?.let {
                (activity as PagerActivity).showPage(PagerActivity.Page.ACTIVE_SESSION)
            }
        }

        // A SESSION_STARTED push is consumed by posting null, then the active-session page opens;
        // other notification types are left in place.
        PushNotificationEvents.notifications().distinct.observe(this@FindParkingFragment) {
            if (it?.third == NotificationType.SESSION_STARTED) {
                PushNotificationEvents.notifications().postValue(null)
                (activity as PagerActivity).showPage(PagerActivity.Page.ACTIVE_SESSION)
            }
        }
    }

    override fun setupToolbar(toolbar: MaterialToolbar) {
        super.setupToolbar(toolbar)
        // The menu is inflated onto the toolbar and the session icon is tinted black.
        toolbar.inflateMenu(R.menu.parking_app_menu)
        val menu = toolbar.menu
        val item = menu.findItem(R.id.menuParkingSession)
        item.icon?.setTint(ContextCompat.getColor(activity as Context, R.color.black))
        // Clicks go to onMenuItemSelected, whose Boolean tells the toolbar whether the click was
        // handled.
        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemSelected(item)
        }
    }

    override fun screenViewName(): String {
        return screenName
    }

    /**
     * The session icon logs an analytics event and opens the active-session page; any other item
     * falls back to the fragment's default handling.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuParkingSession -> {
                analyticsTracker().logEvent("find_parking_parking_session_icon")
                (activity as PagerActivity).showPage(PagerActivity.Page.ACTIVE_SESSION)
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Each click handler restyles both buttons, so both references are captured here.
     */
    private fun bindModeButtons(findParkingButton: MaterialButton, findEvStationButton: MaterialButton) {
        findParkingButton.setOnClickListener { view ->
            onParkingModeSelected(findParkingButton, findEvStationButton, view)
        }
        findEvStationButton.setOnClickListener { view ->
            onEvStationModeSelected(findEvStationButton, findParkingButton, view)
        }
    }

    /**
     * Switches to parking mode. The chosen button gets a white icon and text on blue, and the
     * other gets blue on white. The request time and location source are reset, zones are fetched
     * again around the device location if one is known, and refreshMapZones then shows only
     * parking zones.
     */
    private fun onParkingModeSelected(
        findParkingButton: MaterialButton,
        findEvStationButton: MaterialButton,
        view: View
    ) {
        findParkingViewModel.setEvStationModeSelected(false)
        findParkingButton.setIconTintResource(R.color.white)

        findParkingButton.resources.getColorCompat(R.color.white).let { color ->
            findParkingButton.setTextColor(color)
        }
        findParkingButton.resources.getColorCompat(R.color.blue_3068E1)
            .let { color ->
                findParkingButton.setBackgroundColor(color)
            }
        findEvStationButton.setIconTintResource(R.color.blue_0040b3)
        findEvStationButton.resources.getColorCompat(R.color.blue_0040b3)
            .let { color ->
                findEvStationButton.setTextColor(color)
            }
        findEvStationButton.resources.getColorCompat(R.color.white_FF)
            .let { color ->
                findEvStationButton.setBackgroundColor(color)
            }
        // Both mode handlers set the same request time and location source before fetching;
        // onCameraChanged forwards the map center only for location source 5, 4 or null.
        findParkingViewModel.setLastZonesRequestTime(0L)
        findParkingViewModel.setLocationSource(5)
        // Without a device location no fetch runs, but the map is still redrawn from the zones
        // already loaded.
        findParkingViewModel.deviceLocation().value?.let { location ->
            findParkingViewModel.fetchZonesNear(
                location,
            )
        }
        refreshMapZones()

    }

    /**
     * The mirror of onParkingModeSelected with the roles swapped; refreshMapZones then keeps only
     * zones that have an ocpi_location charging zone.
     */
    private fun onEvStationModeSelected(
        findEvStationButton: MaterialButton,
        findParkingButton: MaterialButton,
        view: View
    ) {
        findParkingViewModel.setEvStationModeSelected(true)
        findEvStationButton.setIconTintResource(R.color.white)
        findEvStationButton.resources.getColorCompat(R.color.white)
            .let { color ->
                findEvStationButton.setTextColor(color)
            }
        findEvStationButton.resources.getColorCompat(R.color.blue_3068E1)
            .let { color ->
                findEvStationButton.setBackgroundColor(color)
            }
        findParkingButton.setIconTintResource(R.color.blue_0040b3)
        findParkingButton.resources.getColorCompat(R.color.blue_0040b3)
            .let { color ->
                findParkingButton.setTextColor(color)
            }
        findParkingButton.resources.getColorCompat(R.color.white_FF)
            .let { color ->
                findParkingButton.setBackgroundColor(color)
            }
        findParkingViewModel.setLastZonesRequestTime(0L)
        findParkingViewModel.setLocationSource(5)
        findParkingViewModel.deviceLocation().value?.let { location ->
            findParkingViewModel.fetchZonesNear(
                location,
            )
        }
        refreshMapZones()
    }

    private fun setZoneCardVisible(visible: Boolean) {
        zoneCardView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With location enabled, shows the active icon and centers on the user; otherwise shows the
     * disabled icon. Either way, the click listener is replaced so that a tap recenters, and
     * centerOnUserLocation then either requests permission, opens settings or locates the user.
     */
    private fun updateLocationFab(
        locationFab: FloatingActionButton,
        userlocationEnabled: Boolean
    ) {

        if (userlocationEnabled) {
            if (followUserLocation || userlocationEnabled) {
                this.locationFab?.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity as Context,
                        R.drawable.ic_my_location_black
                    )
                )
                mapView?.let { centerOnUserLocation(it) }
            }
        } else {
            this.locationFab?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity as Context,
                    R.drawable.my_location_disabled
                )
            )
        }

        locationFab.setOnClickListener {
            mapView?.let { centerOnUserLocation(it) }
        }
    }

    /**
     * Adds one count-label layer per clustered source: zones, EV charging zones and static POIs.
     * setupMapStyle adds these after the cluster icon layers, so the labels draw on top.
     */
    private fun addClusterSizeLayers(
        style: Style,
    ) {
        style.addLayer(
            symbolLayer(
                "zoneClusterSize",
                "zones",
                zoneClusterSizeConfig()
            )
        )

        style.addLayer(
            symbolLayer(
                "evClusterSize",
                "evChargingZoneZones",
                evClusterSizeConfig()
            )
        )

        style.addLayer(
            symbolLayer(
                "poiClusterSize",
                "staticPOIs",
                poiClusterSizeConfig()
            )
        )
    }

    /**
     * The styling lives in the named builders; these functions only adapt them to the DSL
     * receiver.
     */
    private fun zoneClusterSizeConfig(): SymbolLayerDsl.() -> Unit = {
        PointCountSymbolLayer(this)
    }

    private fun evClusterSizeConfig(): SymbolLayerDsl.() -> Unit = {
        SmallPointCountSymbolLayer(this)
    }

    private fun poiClusterSizeConfig(): SymbolLayerDsl.() -> Unit = {
        PointCountSymbolLayerAlt(this)
    }

    /**
     * Adds nine cluster icon layers: three count bands for each clustered source, named with band
     * index 0 to 2. onMapClick queries the same ids.
     */
    private fun addClusterCountLayers(style: Style) {
        // The config builders call requireContext, so without a context nothing is added.
        context ?: return
        // Thresholds must stay in descending order. Band 0 takes 150 or more points, band 1 takes
        // 20 to 149, and band 2 takes 0 to 19.
        val thresholds = ArrayList<Long?>().apply {
            add(150L)
            add(20L)
            add(0L)
        }
        for ((index, threshold) in thresholds.withIndex()) {
            symbolLayer(
                "cluster-zone-$index",
                "zones",
                clusterZoneConfig()
            ).let { layer ->

                layer.filter(
                    clusterCountExpression(index, threshold, thresholds)
                )

                style.addLayer(layer)
            }
            symbolLayer(
                "cluster-ev-$index",
                "evChargingZoneZones",
                clusterEvConfig()
            ).let { layer ->
                layer.filter(
                    clusterCountExpression(index, threshold, thresholds)
                )
                style.addLayer(layer)
            }

            symbolLayer(
                "cluster-poi-$index",
                "staticPOIs",
                clusterPoiConfig()
            ).let { layer ->
                layer.filter(
                    clusterCountExpression(index, threshold, thresholds)
                )
                style.addLayer(layer)
            }
        }
    }

    private fun clusterZoneConfig(): SymbolLayerDsl.() -> Unit = {
        ClusterSymbolLayer(requireContext())(this)
    }

    private fun clusterEvConfig(): SymbolLayerDsl.() -> Unit = {
        EvClusterSymbolLayer(requireContext())(this)
    }

    private fun clusterPoiConfig(): SymbolLayerDsl.() -> Unit = {
        ClusterSymbolLayerAlt(requireContext())(this)
    }

    // Each cluster band takes the point counts from its own threshold up to the previous band's threshold.
    private fun clusterCountExpression(
        index: Int,
        threshold: Long?,
        thresholds: ArrayList<Long?>
    ) = if (index == 0) {
        // Band 0 has no upper bound. Every band also requires point_count, so single unclustered
        // points never match. For a cluster of 35 points, band 0 fails since 35 < 150, and band 1
        // matches since 20 <= 35 < 150, so it draws in the cluster layers ending in 1.
        Expression.all(
            Expression.has(Expression.literal("point_count")),
            Expression.gte(
                Expression.toNumber(Expression.get("point_count")),
                Expression.literal(threshold!!)
            )
        )
    } else {
        (Expression.all(
            Expression.has(Expression.literal("point_count")),
            Expression.gte(
                Expression.toNumber(Expression.get("point_count")),
                Expression.literal(threshold!!)
            ),
            Expression.lt(
                Expression.toNumber(Expression.get("point_count")),
                Expression.literal(thresholds[index - 1]!!)
            )
        ))
    }

    /**
     * Registers each icon under the name that layers and feature properties use. Zone features
     * carry an occupancy icon name or noAvailabilityDataZone, so the availability names must exist
     * here before features are drawn.
     */
    private fun registerMapImages(style: Style) {
        registerImage(
            style,
            R.drawable.ic_ev_charge_zone_icon,
            "evChargeZone",
            sdf = false
        )

        registerImage(
            style,
            R.drawable.ic_place_image_unselected_pin_24dp,
            "unselectedZone",
            sdf = false
        )
        registerImage(
            style,
            R.drawable.ic_pin_unselected_ev,
            "unselectedEvChargingImage",
            sdf = false
        )

        registerImage(
            style,
            R.drawable.ic_pin_selected_ev,
            "selectedEvChargingImage",
            sdf = false
        )

        registerImage(
            style,
            R.drawable.ic_place_image_selected_pin_24dp,
            "selectedZone",
            sdf = false
        )

        // The two cluster images are added as SDF, which lets their layers recolor them; the pins
        // keep their own colors.
        registerImage(
            style,
            R.drawable.ic_zone_cluster_blue,
            "cluster",
            sdf = true
        )
        registerImage(
            style,
            R.drawable.ic_ev_zone_cluster_blue,
            "evCluster",
            sdf = true
        )

        registerImage(
            style,
            R.drawable.ic_pin_no_availability,
            "noAvailabilityDataZone",
            sdf = false
        )
        registerImage(
            style,
            R.drawable.ic_pin_high_availability,
            "highAvailabilityZone",
            sdf = false
        )
        registerImage(
            style,
            R.drawable.ic_pin_medium_availability,
            "mediumAvailabilityZone",
            sdf = false
        )
        registerImage(
            style,
            R.drawable.ic_pin_low_availability,
            "lowAvailabilityZone",
            sdf = false
        )
    }



    /**
     * A drawable that resolves to null is skipped without error, leaving its name unregistered in
     * the style.
     */
    private fun registerImage(
        style: Style,
        drawableId: Int,
        name: String,
        sdf: Boolean
    ) {
        ContextCompat.getDrawable(activity as Context, drawableId)?.let { drawable ->
            drawable.toBitmap().let { image ->
                style.addImage(name, image, sdf)
            }
        }
    }

    /**
     * Returns without a context because the layer config calls requireContext. The new layer
     * starts with a pulse of its icon size.
     */
    private fun addEvChargingZoneLayer(style: Style) {
        context ?: return
        val config = evChargingZoneConfig()
        val layer = symbolLayer(
            "evChargingZoneLayerId",
            "evChargingZoneZones",
            config
        )
        style.addLayer(layer)
        animateLayerPulse(layer)
    }

    private fun evChargingZoneConfig(): SymbolLayerDsl.() -> Unit = {
        UnselectedEvChargingSymbolLayer(requireContext())(this)
    }

    /**
     * Builds a ParkingMapView in code and adds it to mapContainer. No style is loaded here; that
     * happens when the settings observer receives a style URL.
     */
    private fun initMapView() {
        val context = context ?: return
        // The map is constrained along its height only, and ideographs are rasterized on the
        // device with the sans-serif family.
        val mapOptions = MapOptions.Builder()
            .applyDefaultParams(context)
            .constrainMode(ConstrainMode.HEIGHT_ONLY)
            .glyphsRasterizationOptions(
                GlyphsRasterizationOptions.Builder()
                    .rasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
                    .fontFamily("sans-serif")
                    .build()
            )
            .build()

        val pluginIds = listOf(
            Plugin.Mapbox("MAPBOX_CAMERA_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_GESTURES_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_COMPASS_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_LOCATION_COMPONENT_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_ANNOTATION_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_LIFECYCLE_PLUGIN_ID")
        )

        // The access token and tile-store mode are global settings and are set before the map view
        // is constructed.
        MapboxOptions.accessToken = getString(R.string.mapbox_access_token)
        MapboxOptions.mapsOptions.tileStoreUsageMode = TileStoreUsageMode.DISABLED

        // A fixed starting camera, used until a saved camera or a device location replaces it.
        val startCenter = Point.fromLngLat(
            -80.8431,
            35.2271
        )

        val cameraOptions = CameraOptions.Builder()
            .center(startCenter)
            .zoom(16.0)
            .bearing(34.33)
            .build()

        val initOptions = MapInitOptions(
            context = context,
            mapOptions = mapOptions,
            plugins = pluginIds,
            cameraOptions = cameraOptions,
            textureView = true
        )

        mapView = ParkingMapView(context, initOptions)
        // A new map view has a new style, which the next zones refresh sets up again.
        styleInitialized = false
        fpBinding.mapContainer.addView(mapView)

        // Rotation and the compass are turned off, and listeners are registered once per map view.
        mapView?.getMapboxMap()?.let { mapbox ->
            val usingLocation = findParkingViewModel.locationEnabled().value == true
            // With location already enabled, the map centers on the user at once, which may also
            // request permission.
            if (usingLocation) {
                centerOnUserLocation(mapView!!)
            }
            mapView?.gestures?.rotateEnabled = false
            mapView?.compass?.enabled = false
            registerMapListeners(mapbox)
        }
    }

    /**
     * Converts zones into GeoJSON features whose icon property names an occupancy image, falling
     * back to noAvailabilityDataZone. The first call adds a clustered source with cluster radius
     * 50 and clustering up to zoom 22. Later calls replace its features in place, so existing
     * layers keep drawing from it. An empty list leaves the source without features.
     */
    private fun updateEvChargingSource(
        evResponse: List<Zone>,
        style: Style
    ) {
        context ?: return
        val existing = style.getSource("evChargingZoneZones") as GeoJsonSource?
        val features = evResponse.map { zone ->
            val icon = zone.occupancy?.occupancyLevel?.icon
                ?: "noAvailabilityDataZone"
            val geoFeature = zone.toGeoJsonItem(icon)
            Feature.fromJson(geoFeature)
        }
        val featureCollection = FeatureCollection.fromFeatures(features)
        if (existing == null) {
            val config = GeoJsonSource.Builder("evChargingZoneZones")
                .featureCollection(featureCollection)
                .cluster(true)
                .clusterMaxZoom(22L)
                .clusterRadius(50L)
                .generateId(true)
                .build()
            style.addSource(config)
        } else {
            existing.featureCollection(featureCollection)
        }
    }

    /**
     * Sets four hooks on one map: idle saves the camera and radius, drags stop location following
     * and clear the selection, camera changes may update the map center, and taps select features.
     */
    private fun registerMapListeners(mapboxMap: MapboxMap) {
        mapboxMap.subscribeMapIdle { idle ->
            onMapIdle(mapboxMap, idle)
        }
        mapboxMap.addOnMoveListener(object : OnMoveListener {
            override fun onMoveBegin(detector: MoveGestureDetector) {
                // A drag ends following mode and clears the current selection, and the FAB shows
                // the plain location icon until the user recenters.
                followUserLocation = false
                findParkingViewModel.onMapMoveStarted()
                findParkingViewModel.clearSelection()
                locationFab?.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity as Context,
                        R.drawable.ic_location
                    )
                )
            }

            // The callback reads the camera only when the view model invokes it.
            override fun onMoveEnd(detector: MoveGestureDetector) {
                findParkingViewModel.onMapMoveEnded(
                    MapMoveEndCallback(
                        this@FindParkingFragment,
                        mapboxMap
                    )
                )
            }

            // Returning false leaves the map's own pan handling in place.
            override fun onMove(detector: MoveGestureDetector): Boolean = false
        })

        mapboxMap.subscribeCameraChanged { camera ->
            onCameraChanged(mapboxMap, camera)
        }

        mapboxMap.addOnMapClickListener { point ->
            onMapClick(mapboxMap, point)
        }
    }

    /**
     * Adds the stored POI source only when the view model holds one, the style does not yet have
     * it, and EV charging is disabled; otherwise it does nothing.
     */
    private fun addStaticPoiSource(style: Style) {
        val staticPoiSourceId = "staticPOIs"
        val config = findParkingViewModel.staticPoiSource()
        if (config != null && style.getSource(
                staticPoiSourceId
            ) == null && !findParkingViewModel.isEvChargingEnabled()
        ) {
            style.addSource(config)
        }
    }

    /**
     * On each idle, saves the camera for the next style load and posts a visible radius: the
     * distance between the northeast and southwest corners of the visible bounds, times 1000,
     * halved and truncated to Int. A distanceTo result of 2.4 gives 2400, posted as 1200.
     */
    private fun onMapIdle(mapboxMap: MapboxMap, idle: MapIdle) {
        val cameraState = mapboxMap.getCameraState()
        findParkingViewModel.saveCameraState(cameraState)
        val camera = mapboxMap.coordinateBoundsForCamera(mapboxMap.getCameraState().toCameraOptions())
        val distance = camera.northeast.distanceTo(camera.southwest) * 1000
        findParkingViewModel.visibleRadius().postValue((distance / 2).toInt())
    }

    /**
     * POI icons use size 0.08, the value the pulse ends on. EV charging POIs use the evChargeZone
     * image; others use unselectedZone with an icon color expression of "#" joined to the
     * feature's color property.
     */
    private fun addPoiLayer(style: Style) {
        symbolLayer(
            "poiLayerId",
            "staticPOIs"
        ) {
            iconSize(0.08)
            // The choice is read once, when the layer is built.
            if (findParkingViewModel.isPoiEvCharging() == true) {
                iconImage("evChargeZone")
            } else {
                iconColor(
                    Expression.concat(
                        Expression.literal("#"),
                        Expression.get("color")
                    )
                )
                iconImage("unselectedZone")
            }
        }.let { layer ->
            style.addLayer(layer)
            animateLayerPulse(layer)
        }
    }

    /**
     * On every camera change, and only when the location source is 5, 4 or null, the camera center
     * goes to the view model as a Location.
     */
    private fun onCameraChanged(mapboxMap: MapboxMap, cameraChanged: CameraChanged) {
        if (findParkingViewModel.locationSource().value == 5 ||
            findParkingViewModel.locationSource().value == 4 ||
            findParkingViewModel.locationSource().value == null
        ) {
            val location = Location("gps")
            location.latitude = mapboxMap.getCameraState().center.latitude()
            location.longitude = mapboxMap.getCameraState().center.longitude()
            findParkingViewModel.updateMapCenter(location)
        }
    }

    /**
     * Returns without a context because the layer config calls requireContext; the layer then
     * pulses once.
     */
    private fun addZoneLayer(style: Style) {
        context ?: return
        val config = zoneConfig()
        val layer = symbolLayer(
            "zoneLayerId",
            "zones",
            config
        )
        style.addLayer(layer)
        animateLayerPulse(layer)
    }

    private fun zoneConfig(): SymbolLayerDsl.() -> Unit = {
        UnselectedZoneSymbolLayer(requireContext())(this)
    }

    /**
     * Queries the five selectable layers at the tapped pixel. The first hit goes to both
     * delegates; with no hit, the nine cluster layers are queried next. It always returns true, so
     * the click counts as handled.
     */
    private fun onMapClick(mapboxMap: MapboxMap, point: Point): Boolean {
        val screenCoordinate = mapboxMap.pixelForCoordinate(point)
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(screenCoordinate),
            RenderedQueryOptions(
                listOf(
                    "zoneLayerId",
                    "evChargingZoneLayerId",
                    "selectedZoneLayer",
                    "selectedEvChargingZoneLayerId",
                    "poiLayerId"
                ),
                null
            ),
        ) { features ->
            val queriedFeature =
                features.value?.firstOrNull()
            if (queriedFeature == null) {
                // Nothing selectable under the tap: look in the cluster count layers instead.
                mapboxMap.queryRenderedFeatures(
                    RenderedQueryGeometry(screenCoordinate),
                    RenderedQueryOptions((0..2).flatMap { listOf("cluster-zone-$it", "cluster-ev-$it", "cluster-poi-$it") }, null),
                ) { clusterFeatures ->
                    onClusterQueried(mapboxMap, point, clusterFeatures)
                }
                return@queryRenderedFeatures
            }

            // Both delegates get the same feature, the parking delegate first.
            findParkingMapDelegate.onFeatureClicked(queriedFeature.queriedFeature)

            poiMapDelegate.onFeatureClicked(queriedFeature.queriedFeature)

        }
        return true
    }

    /**
     * Draws from selectedEvChargingZoneSource, which addSelectedEvSource adds just before this;
     * setupMapStyle adds both only when EV charging is enabled.
     */
    private fun addSelectedEvLayer(style: Style) {
        context ?: return
        val config = selectedEvChargingZoneConfig()
        val layer = symbolLayer(
            "selectedEvChargingZoneLayerId",
            "selectedEvChargingZoneSource",
            config
        )
        style.addLayer(layer)
    }

    private fun selectedEvChargingZoneConfig(): SymbolLayerDsl.() -> Unit = {
        SelectedEvChargingSymbolLayer(requireContext())(this)
    }

    /**
     * The source starts empty; onHighlightFeaturesQueried later puts one feature into it.
     */
    private fun addSelectedEvSource(style: Style) {
        GeoJsonSource.Builder("selectedEvChargingZoneSource").build().let { config ->
            style.addSource(config)
        }
    }

    /**
     * Uses the first cluster hit; with none, the tap does nothing. Above zoom 18 it lists up to
     * 100 leaves from offset 0 and gives them to the delegates. At or below zoom 18 it eases to a
     * camera from the view model, whose pair holds the camera and the animation duration.
     */
    private fun onClusterQueried(
        mapboxMap: MapboxMap,
        point: Point,
        clusterFeatures: Expected<String, List<QueriedRenderedFeature>>,
    ) {
        val cluster = clusterFeatures.value?.firstOrNull()

        if (cluster == null) {
            return
        }

        if (mapboxMap.getCameraState().zoom > 18.0) {

            mapboxMap.getGeoJsonClusterLeaves(
                cluster.queriedFeature.source,
                cluster.queriedFeature.feature,
                100L,
                0L,
            ) { leaves ->
                onClusterLeavesQueried(leaves)
            }
            return
        }

        val camera = findParkingViewModel.clusterZoomCamera(
            point,
            mapboxMap.getCameraState()
        )
        // Only center, zoom, bearing and pitch are copied from the computed camera.
        val cameraOptions = CameraOptions.Builder()
            .center(camera.first.center)
            .zoom(camera.first.zoom)
            .bearing(camera.first.bearing)
            .pitch(camera.first.pitch)
            .build()

        val cameraAnimation = MapAnimationOptions.Builder()
            .duration(camera.second)
            .build()
        mapboxMap.easeTo(
            cameraOptions,
            cameraAnimation
        )
    }

    /**
     * Draws from selectedZoneSource; unlike the EV selection layer, this one is added in every
     * mode.
     */
    private fun addSelectedZoneLayer(style: Style) {
        context ?: return
        val config = selectedZoneConfig()
        val layer = symbolLayer(
            "selectedZoneLayer",
            "selectedZoneSource",
            config
        )
        style.addLayer(layer)
    }

    private fun selectedZoneConfig(): SymbolLayerDsl.() -> Unit = {
        SelectedZoneSymbolLayer(requireContext())(this)
    }

    /**
     * A failed leaves lookup yields null, which each delegate receives as it is.
     */
    private fun onClusterLeavesQueried(leaves: Expected<String, FeatureExtensionValue>) {

        findParkingMapDelegate.onClusterLeaves(leaves.value?.featureCollection)
        poiMapDelegate.onClusterLeaves(leaves.value?.featureCollection)
    }

    private fun addSelectedZoneSource(style: Style) {
        GeoJsonSource.Builder("selectedZoneSource").build().let { config ->
            style.addSource(config)
        }
    }

    /**
     * Order matters: images come first so layers find them, each source before its layer, and
     * cluster icon layers before count labels so the labels draw above. In EV charging mode the EV
     * source and layers are added and static POIs left out; otherwise the POI source and layer are
     * added.
     */
    private fun setupMapStyle(mapZones: List<Zone>, style: Style) {
        registerMapImages(style)
        // This first full pass draws every zone, whatever the mode buttons say; later refreshes
        // filter by mode.
        updateZoneSource(mapZones, style)

        if (findParkingViewModel.isEvChargingEnabled()) {
            updateEvChargingSource(mapZones, style)
            addEvChargingZoneLayer(style)
            addSelectedEvSource(style)
            addSelectedEvLayer(style)
        } else {
            addStaticPoiSource(style)
            addPoiLayer(style)
        }

        addZoneLayer(style)
        addSelectedZoneSource(style)
        addSelectedZoneLayer(style)
        addClusterCountLayers(style)
        addClusterSizeLayers(style)
    }

    /**
     * Works like updateEvChargingSource for the zones source. An empty list leaves the source
     * without features, which refreshMapZones uses to hide zones that belong to the other mode.
     */
    private fun updateZoneSource(mapZones: List<Zone>, style: Style) {
        context ?: return

        val existing = style.getSource("zones") as GeoJsonSource?
        val features = mapZones.map { zone ->
            val icon = zone.occupancy?.occupancyLevel?.icon
                ?: "noAvailabilityDataZone"
            val geoFeature = zone.toGeoJsonItem(icon)
            Feature.fromJson(geoFeature)
        }
        val featureCollection = FeatureCollection.fromFeatures(features)
        if (existing == null) {
            val config = GeoJsonSource
                .Builder("zones")
                .featureCollection(featureCollection)
                .cluster(true)
                .clusterMaxZoom(22L)
                .clusterRadius(50L)
                .generateId(true)
                .build()
            style.addSource(config)
        } else {
            existing.featureCollection(featureCollection)
        }
    }

    /**
     * The title text is the start_by string formatted with the app name, shown both in the custom
     * title view and through configureToolbar.
     */
    private fun updateToolbarTitle() {
        val toolbarView = fpBinding.toolbarLayout.toolbar
        val title = getString(R.string.app_name)
        val subtitle = context?.resources?.getString(R.string.start_by, title)
        fpBinding.toolbarLayout.toolbarTitle.text = subtitle
        subtitle?.let { configureToolbar(toolbarView, false, it, true) }
    }

    /**
     * Eases for 1000 ms to a center moved south by computeLatitudeOffset, so the point itself sits
     * higher on screen, then queries the zone and EV layers at the point's pixel to pick which
     * selection layer pulses.
     */
    private fun centerOnPoint(point: Point, mapboxMap: MapboxMap) {
        val offsetLatitude = point.latitude() - computeLatitudeOffset(
            mapboxMap
        )
        val centerPoint = Point.fromLngLat(
            point.longitude(),
            offsetLatitude
        )
        val cameraOptions = CameraOptions.Builder()
            .center(centerPoint)
            .build()
        val animationOptions = MapAnimationOptions.Builder()
            .duration(1000L)
            .build()
        mapboxMap.easeTo(
            cameraOptions,
            animationOptions
        )

        mapboxMap.run {
            val pixelForCoordinate = pixelForCoordinate(point)
            queryRenderedFeatures(
                RenderedQueryGeometry(pixelForCoordinate),
                RenderedQueryOptions(
                    listOf("zoneLayerId", "evChargingZoneLayerId"),
                    null
                )
            ) { pair ->
                queryZonesAtPoint(mapboxMap, point, pair)
            }
        }
    }

    /**
     * Replaces any earlier manager in fpbsManagerContainer with a new one and sets the
     * nearby-zones state, which the sheet observer turns into a half-expanded, non-hideable sheet.
     * commit runs later, so the new fragment's view exists only after this returns; the loaded
     * state is handled separately.
     */
    private fun showBottomSheetManager() {
        val fragment = BottomSheetFragment()
        bottomSheetFragment = fragment
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fpbsManagerContainer, fragment, "FIND_PARKING_BOTTOM_SHEET_MANAGER_FRAGMENT")
            commit()
        }
        findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.SHOW_NEARBY_ZONES_BOTTOM_SHEET)
    }

    /**
     * The first hit's source picks which selection layer pulses: zones pulse selectedZoneLayer,
     * and evChargingZoneZones pulses selectedEvChargingZoneLayerId. Passing the point and the map
     * makes the pulse end by highlighting the feature; no hit, or another source, does nothing.
     */
    private fun queryZonesAtPoint(
        mapboxMap: MapboxMap,
        point: Point,
        features: Expected<String, List<QueriedRenderedFeature>>
    ) {
        val sourceId = features.value?.firstOrNull()?.queriedFeature?.source

        if (sourceId == "zones") {
            mapboxMap.getStyle()?.getLayerAs<SymbolLayer>("selectedZoneLayer")?.let { selectedLayer ->
                animateLayerPulse(selectedLayer, point, mapboxMap)
            }
        }

        if (sourceId == "evChargingZoneZones") {
            mapboxMap.getStyle()
                ?.getLayerAs<SymbolLayer>("selectedEvChargingZoneLayerId")?.let { selectedLayer ->
                    animateLayerPulse(selectedLayer, point, mapboxMap)
                }
        }
    }

    /**
     * The queried layers depend on the POI type: zone and EV layers for EV charging POIs, zone and
     * POI layers otherwise.
     */
    private fun highlightFeatureAt(mapboxMap: MapboxMap, point: Point) {
        val screenCoordinate = mapboxMap.pixelForCoordinate(point)
        val layerIds = if (findParkingViewModel.isPoiEvCharging() == true) {
            listOf("zoneLayerId", "evChargingZoneLayerId")
        } else {
            listOf("zoneLayerId", "poiLayerId")
        }
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(screenCoordinate),
            RenderedQueryOptions(layerIds, null)
        ) { features ->
            onHighlightFeaturesQueried(mapboxMap, features)
        }
    }

    /**
     * Copies the first hit into the selection source for its layer, which the selection layer then
     * draws. No hit, or a hit from any other source, changes nothing.
     */
    private fun onHighlightFeaturesQueried(
        mapboxMap: MapboxMap,
        features: Expected<String, List<QueriedRenderedFeature>>
    ) {
        val feature = features.value?.firstOrNull() ?: return
        if (feature.queriedFeature.source == "evChargingZoneZones") {
            mapboxMap.getStyle()
                ?.getSourceAs<GeoJsonSource>("selectedEvChargingZoneSource")
                ?.feature(feature.queriedFeature.feature)
        }
        if (feature.queriedFeature.source == "zones") {
            mapboxMap.getStyle()
                ?.getSourceAs<GeoJsonSource>("selectedZoneSource")
                ?.feature(feature.queriedFeature.feature)
        }
    }

    /**
     * Old highlights are cleared first, so after the pulse only the newly centered point can be
     * highlighted.
     */
    private fun selectPoint(mapboxMap: MapboxMap, point: Point) {
        clearSelectedZones(mapboxMap)
        centerOnPoint(point, mapboxMap)
    }

    /**
     * Grows the layer's icon size from 0.01 to 0.08 over 1000 ms with a bounce. When point and map
     * are given, the end of the run highlights the feature at the point.
     */
    private fun animateLayerPulse(
        layer: SymbolLayer,
        point: Point? = null,
        mapboxMap: MapboxMap? = null
    ) {
        val animator = pulseAnimator
        animator.setObjectValues(0.01f, 0.08f)
        animator.duration = 1000L
        animator.interpolator = BounceInterpolator()
        // Each call adds one update listener for its layer, and they are all removed only when a
        // run ends, so layers pulsed in quick succession animate together.
        animator.addUpdateListener { animatorValue ->
            onPulseUpdate(layer, animatorValue)
        }
        // This drops animator listeners left by an earlier call but not update listeners, so only
        // the end listener added below stays attached.
        animator.removeAllListeners()
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            // Clearing update listeners here keeps finished layers out of later pulses.
            override fun onAnimationEnd(animator: Animator) {
                pulseAnimator.removeAllUpdateListeners()
                if (mapboxMap != null && point != null) {
                    highlightFeatureAt(mapboxMap, point)
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
    }

    /**
     * Otherwise it falls through to addStaticPoiSource, which adds the source only when the view
     * model holds one and EV charging is off.
     */
    private fun ensureStaticPoiSource(style: Style) {
        val sourceId = "staticPOIs"
        // This returns early when the style already has a static POI source.
        (style.getSource(sourceId) as GeoJsonSource?)?.let { return }
        addStaticPoiSource(style)
    }

    /**
     * Any exception, such as a failed cast of the animated value, is ignored and that frame is
     * skipped.
     */
    private fun onPulseUpdate(layer: SymbolLayer, animator: ValueAnimator) {
        try {
            val value = animator.animatedValue as Float

            layer.iconSize(value.toDouble())
        } catch (_: Exception) {
        }
    }

    /**
     * Reports permission and GPS provider state to the view model as two separate checks, then
     * returns locationEnabled as read right after them, or false without a context. Only the GPS
     * provider is checked; network location alone reports services as off.
     */
    private fun refreshLocationState(): Boolean {
        val context = context ?: return false
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        findParkingViewModel.setLocationCheck(
            LocationPermissionHelper.hasPermission(context),
            FindParkingViewModel.LocationCheckType.PERMISSION
        )
        findParkingViewModel.setLocationCheck(
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
            FindParkingViewModel.LocationCheckType.SERVICES
        )
        return findParkingViewModel.locationEnabled().value == true
    }

    /**
     * Resets the data of both selection sources. A missing style or source is skipped, so this can
     * run before setupMapStyle.
     */
    private fun clearSelectedZones(mapboxMap: MapboxMap) {
        mapboxMap.getStyle()?.let { style ->
            val selectedZoneSourceId = "selectedZoneSource"
            style.getSourceAs<GeoJsonSource>(
                selectedZoneSourceId
            )?.let { selected ->
                selected.data("null")
            }
            style.getSourceAs<GeoJsonSource>("selectedEvChargingZoneSource")
                ?.data("null")
        }
    }

    /**
     * If permission is explicitly false, it requests fine and coarse location and stops; if
     * services are explicitly false, it opens location settings and stops. A null value for either
     * passes, so the puck is enabled and a high-accuracy fix is requested. A fix posts the
     * location and centers at zoom 16; a null fix is ignored.
     */
    private fun centerOnUserLocation(mapView: MapView) {
        val context = context ?: return
        if (findParkingViewModel.locationPermissionGranted().value == false) {
            locationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            return
        }
        if (findParkingViewModel.locationServicesEnabled().value == false) {
            LocationPermissionHelper.openLocationSettings(context)
            return
        }
        mapView.location.run {
            enabled = true
            locationPuck = LocationPuck2D(
                bearingImage = ImageHolder.from(R.drawable.ic_my_location_black_24dp),
            )
        }
        val cancellationTokenSource = CancellationTokenSource()
        fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token
        ).addOnSuccessListener { location ->
            location?.let {
                findParkingViewModel.deviceLocation().postValue(it)
                findParkingViewModel.centerOnDeviceLocation(mapView.getMapboxMap(), 16.0)
            }
        }
    }

    /**
     * Either fine or coarse location counts as granted, and a missing entry counts as denied. Only
     * the permission check is updated; the map is not recentered here.
     */
    private fun onPermissionsResult(results: Map<String, Boolean>) {
        val fineLocationGranted = results[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        val coarseLocationGranted = results[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false

        if (fineLocationGranted || coarseLocationGranted) {
            findParkingViewModel.setLocationCheck(
                true,
                FindParkingViewModel.LocationCheckType.PERMISSION
            )
        } else {
            findParkingViewModel.setLocationCheck(
                false,
                FindParkingViewModel.LocationCheckType.PERMISSION
            )
        }
    }

    /**
     * Logs the tap and, when the map exists, starts selectPoint's clear, center, pulse and
     * highlight chain.
     */
    private fun onDeviceCenterTapped(center: Point) {
        analyticsTracker().logEvent("find_parking_device_center_point_tapped")
        mapView?.getMapboxMap()?.let { mapboxMap ->
            selectPoint(
                mapboxMap,
                center
            )
        }
    }

    // Latitude shift that keeps the point visible above the bottom sheet.
    private fun computeLatitudeOffset(mapboxMap: MapboxMap): Double {
        // The offset is half the sheet height in pixels, taken as a share of the map height, times
        // the visible latitude span. A 600 px sheet on a 2000 px map spanning 0.02 degrees gives
        // 300 / 2000 * 0.02 = 0.003 degrees.
        val visibleHeightPx = findParkingViewModel.bottomSheetHeight() / 2.0
        val bounds = mapboxMap.coordinateBoundsForCamera(mapboxMap.getCameraState().toCameraOptions())
        val latitudeSpan = bounds.latitudeSpan()
        val mapHeight = mapboxMap.getSize().height
        return (visibleHeightPx / mapHeight) * latitudeSpan
    }

    /**
     * Called from the zone, settings and mode paths. Without a map view nothing happens; without
     * zones an empty list is used. The first call after a new map view builds the whole style and,
     * with location on, resumes following; later calls only swap source data.
     */
    private fun refreshMapZones() {
        val mapboxMap = mapView?.getMapboxMap() ?: return
        val zones = findParkingViewModel.zones().value?.data ?: emptyList()
        // The callback runs once the style has loaded, so a call made while the style is loading
        // waits for it.
        mapboxMap.getStyle { style: Style ->
            if (!styleInitialized) {
                styleInitialized = true
                setupMapStyle(zones, style)
                val isFollowingLocation = findParkingViewModel.locationEnabled().value == true
                if (isFollowingLocation) {
                    followUserLocation = true
                    locationFab?.let { fab ->
                        updateLocationFab(
                            fab,
                            true
                        )
                    }
                }
            } else {
                if (findParkingViewModel.isEvChargingEnabled()) {
                    // In EV station mode only zones with an ocpi_location charging zone are shown,
                    // in the EV source. In parking mode only parking-enabled zones without
                    // charging zones are shown, in the zone source. The other source is emptied
                    // each time.
                    if (findParkingViewModel.isEvStationModeSelected()) {
                        val evZones = zones.filter { zone ->
                            zone.chargingZones?.any { it.type == "ocpi_location" } == true
                        }
                        updateEvChargingSource(evZones, style)
                        updateZoneSource(emptyList(), style)
                    } else {
                        val parkingZones = zones.filter { zone ->
                            zone.settings.parkingEnabled &&
                                    zone.chargingZones.isNullOrEmpty()
                        }
                        updateEvChargingSource(emptyList(), style)
                        updateZoneSource(parkingZones, style)
                    }
                } else {
                    updateZoneSource(zones, style)
                }
                // A POI source missing from the style is added back here when the view model holds
                // one and EV charging is off.
                val staticPoiSource = style.getSource(
                    "staticPOIs"
                ) as GeoJsonSource?
                if (staticPoiSource == null) {
                    ensureStaticPoiSource(style)
                }
            }
        }
    }

    /** Hides the nearby-zones sheet before another sheet opens. */
    private fun hideOtherSheets() {
        findParkingViewModel.setNearbyZonesVisible(false)
    }

    companion object

}
