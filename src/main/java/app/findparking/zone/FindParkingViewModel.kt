package app.findparking.zone

import I6.AppPreferences
import I6.AppSettings
import I6.AppSettingsRepository
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository
import map.MapLegendPoi

/**
 * The find-parking state: the zones fetched near a point, the selected zone or POI, which sheet
 * shows, the map's camera and mode, and the location checks. The map and the nearby-zones list share it.
 */
class FindParkingViewModel(
    private val zoneRepository: ZoneRepository,
    private val sessionRepository: SessionRepository,
    private val cardRepository: CardRepository,
    private val userRepository: UserRepository,
    private val appSettingsRepository: AppSettingsRepository
) : ViewModel() {
    enum class BottomSheetState {
        NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED,
        SHOW_NEARBY_ZONES_BOTTOM_SHEET,
        SHOW_ZONE_DETAILS_BOTTOM_SHEET,
        SHOW_POI_DETAILS_BOTTOM_SHEET,
        SHOW_OVERLAPPING_BOTTOM_SHEET
    }

    enum class LocationCheckType { PERMISSION, SERVICES }

    /**
     * Has at most one source at a time; see fetchZonesNear.
     */
    private val zones = MediatorLiveData<Resource<List<Zone>>>()
    private var zonesSource: LiveData<Resource<List<Zone>>>? = null
    private var lastFetchLocation: Location? = null
    private val displayedZones = MutableLiveData<Resource<List<Zone>>>()
    private val selectedZone = MutableLiveData<Zone?>()
    private val selectedPoi = MutableLiveData<Feature?>()
    private val overlappingZones = MutableLiveData<List<Zone>>(emptyList())
    private val deviceCenterTapped = MutableLiveData<Point>()
    private val bottomSheetState = MutableLiveData<BottomSheetState>()
    private val bottomSheetBehaviorState = MutableLiveData<Int>()
    private val sheetHideable = MutableLiveData<Boolean>()
    private val nearbyZonesVisible = MutableLiveData(true)
    private val listButtonVisible = MutableLiveData(false)
    private val locationPermissionGranted = MutableLiveData<Boolean>()
    private val locationServicesEnabled = MutableLiveData<Boolean>()
    private val locationEnabled = MutableLiveData(false)
    private val deviceLocation = MutableLiveData<Location>()
    private val visibleRadius = MutableLiveData<Int>()
    private val locationSource = MutableLiveData<Int?>()
    /**
     * Each lazy repository call happens once, on first read, and the same LiveData is returned
     * after.
     */
    private val settings by lazy { appSettingsRepository.loadSettings() }
    private val activeSessions by lazy { sessionRepository.active() }
    private val paymentMethods by lazy { cardRepository.getAll() }
    private val user by lazy { userRepository.load() }

    private var savedCameraState: CameraState? = null
    private var mapCenter: Location? = null
    private var staticPoiSource: GeoJsonSource? = null
    /**
     * 0 leaves the radius to the visible radius, or to none at all.
     */
    private var searchRadius = 0.0
    private var availabilityEnabled = false
    private var parkingAvailabilityEnabled = false
    private var evChargingSupported = false
    private var evChargingEnabled = false
    private var evStationModeSelected = false
    /**
     * Null until setShowEvPois is first called.
     */
    private var showEvPois: Boolean? = null
    private var poiCategories: List<MapLegendPoi> = emptyList()
    private var lastZonesRequestTime = 0L
    private var bottomSheetHeight = 0
    private var lastSelectedZone: Zone? = null
    private var lastSelectedPoi: Feature? = null
    private val searchMode = MutableLiveData<NearbyZonesFragment.SearchMode>()
    private val editorAction = MutableLiveData<Int>()
    private val filterEnabled = MutableLiveData(false)
    private val loading = MutableLiveData(false)
    private val sheetPeekHeight = MutableLiveData<Int>()
    private val zoneDetailsSheetState = MutableLiveData<Int>()
    private val overlappingSheetState = MutableLiveData<Int>()
    private val zoneSelected = MutableLiveData(false)
    private var nearbyZonesCallback: (() -> Unit)? = null
    /**
     * The last finished fetch, unfiltered, so a new number query can refilter it without fetching
     * again.
     */
    private var fetchedZones: Resource<List<Zone>>? = null
    /**
     * Empty means no number filter.
     */
    private var numberQuery = ""
    private var searchPoint: Location? = null

    fun zones(): LiveData<Resource<List<Zone>>> = zones
    fun displayedZones(): LiveData<Resource<List<Zone>>> = displayedZones
    fun setDisplayedZones(resource: Resource<List<Zone>>) { displayedZones.value = resource }
    fun activeSessions(): LiveData<Resource<List<Session>>> = activeSessions
    fun paymentMethods(): LiveData<Resource<List<Card>>> = paymentMethods
    fun user(): LiveData<Resource<User>> = user
    fun settings(): LiveData<Resource<AppSettings>> = settings

    /** Fetches the zones within the search radius, or the visible one when larger, of [location]. */
    fun fetchZonesNear(location: Location) {
        lastFetchLocation = location
        lastZonesRequestTime = System.currentTimeMillis()
        // For example, searchRadius 1500.0 and visible 2000 give 2000. When both are 0, no radius
        // is passed.
        val radius = maxOf(searchRadius.toInt(), visibleRadius.value ?: 0)
        // Dropping the previous source keeps a late reply from an earlier fetch from overwriting
        // this one.
        zonesSource?.let { zones.removeSource(it) }
        zonesSource = zoneRepository.near(location.latitude, location.longitude, radius.takeIf { it > 0 }).also { source ->
            // While loading, the zones fetched before stay on the map.
            zones.addSource(source) {
                // Loading results are not kept, so refiltering always works on finished data.
                if (it.status != Status.LOADING) fetchedZones = it
                zones.value = if (it.status == Status.LOADING) Resource.loading(zones.value?.data) else byNumber(it)
            }
        }
    }

    /** [resource] with only the zones whose number starts with the zone-number query, when there is one. */
    private fun byNumber(resource: Resource<List<Zone>>): Resource<List<Zone>> {
        // Distances show while the list holds the zones near a point, nearest first.
        filterEnabled.value = resource.status == Status.SUCCESS
        // Loading and error results pass through unfiltered.
        if (numberQuery.isEmpty() || resource.status != Status.SUCCESS) return resource
        // For example, query "12" keeps zones 123 and 1200 but not 512. Null data stays null.
        return Resource.success(resource.data?.filter { it.number.startsWith(numberQuery) })
    }

    /** Lists the fetched zones whose number starts with [query]; an empty query lists them all. */
    fun searchZoneById(query: String) {
        numberQuery = query
        // An empty query does not leave search mode.
        if (query.isNotEmpty()) searchMode.value = NearbyZonesFragment.SearchMode.SEARCH
        // Before any fetch has finished, only the query is stored.
        fetchedZones?.let { zones.value = byNumber(it) }
    }

    /** The point the list's zones are searched near, instead of the last one fetched; null for none. */
    fun setSearchPoint(point: Point?) {
        // Stores the point and clears the query but does not fetch; loadZones does.
        searchPoint = point?.let { locationOf(it.latitude(), it.longitude()) }
        numberQuery = ""
    }

    /** Fetches the zones near the search point, or again near the last point fetched. */
    fun loadZones() {
        (searchPoint ?: lastFetchLocation)?.let { fetchZonesNear(it) }
    }

    fun searchAtLocation(location: Location) {
        searchPoint = location
        numberQuery = ""
        loadZones()
    }

    // The nearby-zones list
    fun searchMode(): MutableLiveData<NearbyZonesFragment.SearchMode> = searchMode
    fun editorAction(): LiveData<Int> = editorAction
    fun isFilterEnabled(): LiveData<Boolean> = filterEnabled
    fun setLoading(isLoading: Boolean) { loading.value = isLoading }
    /**
     * False until the settings have loaded.
     */
    fun useSearchServices(): Boolean = settings.value?.data?.isSearchByAddressEnabled == true

    /** The name of the city the app parks in. */
    fun getCityName(context: Context): String = AppPreferences(context).getLocationText(context)

    /** Fetches again near the last point fetched, if any. */
    fun refreshZones() {
        lastFetchLocation?.let { fetchZonesNear(it) }
    }

    fun setLastZonesRequestTime(time: Long) { lastZonesRequestTime = time }

    // Selection
    fun selectedZone(): LiveData<Zone?> = selectedZone
    fun selectedPoi(): LiveData<Feature?> = selectedPoi
    fun overlappingZones(): LiveData<List<Zone>> = overlappingZones
    fun deviceCenterTapped(): LiveData<Point> = deviceCenterTapped
    fun lastSelectedZone(): Zone? = lastSelectedZone
    fun lastSelectedPoi(): Feature? = lastSelectedPoi

    /** Selects the fetched zone [id] and the map centres on it; the caller opens its details sheet. */
    fun selectZone(id: Long?) {
        // Only zones in the current, possibly number-filtered list can be selected. An unknown or
        // null id leaves the selection unchanged.
        val zone = zones.value?.data?.firstOrNull { it.id == id } ?: return
        lastSelectedZone = zone
        selectedZone.value = zone
        // fromLngLat takes longitude first.
        deviceCenterTapped.value = Point.fromLngLat(zone.longitude, zone.latitude)
    }

    /** Selects the fetched zones [ids], which share one spot; the caller opens the overlapping-zones sheet. */
    fun selectOverlappingZones(ids: List<Long>) {
        // Keeps the fetched list's order. Ids not in it are dropped.
        overlappingZones.value = zones.value?.data.orEmpty().filter { it.id in ids }
    }

    /** Selects a static POI: the map centres on it and its details sheet opens. */
    fun selectPoi(feature: Feature) {
        lastSelectedPoi = feature
        selectedPoi.value = feature
        (feature.geometry() as? Point)?.let { deviceCenterTapped.value = it }
        // Unlike selectZone, this opens its own sheet.
        setBottomSheetState(BottomSheetState.SHOW_POI_DETAILS_BOTTOM_SHEET)
    }

    /**
     * lastSelectedZone and lastSelectedPoi are kept, for restoring later.
     */
    fun clearSelection() {
        selectedZone.value = null
        selectedPoi.value = null
        overlappingZones.value = emptyList()
    }

    // Sheets
    fun bottomSheetState(): LiveData<BottomSheetState> = bottomSheetState
    fun setBottomSheetState(state: BottomSheetState) {
        bottomSheetState.value = state
        // The callback runs each time the nearby-zones sheet is shown, not only once.
        if (state == BottomSheetState.SHOW_NEARBY_ZONES_BOTTOM_SHEET) nearbyZonesCallback?.invoke()
    }

    /** Keeps the callback that puts the nearby-zones list in its sheet, and runs it: its container is loaded. */
    fun setNearbyZonesCallback(callback: () -> Unit) {
        nearbyZonesCallback = callback
        // Runs at once as well, because the container already exists when this is set.
        callback()
    }
    fun sheetPeekHeight(): LiveData<Int> = sheetPeekHeight
    fun setSheetPeekHeight(height: Int) { sheetPeekHeight.value = height }
    fun getZoneDetailsSheetState(): LiveData<Int> = zoneDetailsSheetState
    fun setZoneDetailsSheetState(state: Int) { zoneDetailsSheetState.value = state }
    fun getOverlappingSheetState(): LiveData<Int> = overlappingSheetState
    fun setOverlappingSheetState(state: Int) { overlappingSheetState.value = state }
    fun setZoneSelected(selected: Boolean) { zoneSelected.value = selected }
    fun bottomSheetBehaviorState(): LiveData<Int> = bottomSheetBehaviorState
    fun setBottomSheetBehaviorState(state: Int) { bottomSheetBehaviorState.value = state }
    fun sheetHideable(): LiveData<Boolean> = sheetHideable
    fun setSheetHideable(hideable: Boolean) { sheetHideable.value = hideable }
    fun nearbyZonesVisible(): LiveData<Boolean> = nearbyZonesVisible

    /** Shows or hides the nearby-zones list; the list button shows while the list is hidden. */
    fun setNearbyZonesVisible(visible: Boolean) {
        nearbyZonesVisible.value = visible
        // The two are always opposite after a call, as in their starting values.
        listButtonVisible.value = !visible
    }

    fun listButtonVisible(): LiveData<Boolean> = listButtonVisible
    fun bottomSheetHeight(): Int = bottomSheetHeight
    fun setBottomSheetHeight(height: Int) { bottomSheetHeight = height }

    // Camera and location
    fun savedCameraState(): CameraState? = savedCameraState
    fun saveCameraState(state: CameraState) { savedCameraState = state }
    fun deviceLocation(): MutableLiveData<Location> = deviceLocation
    fun visibleRadius(): MutableLiveData<Int> = visibleRadius
    fun locationSource(): LiveData<Int?> = locationSource
    fun setLocationSource(source: Int) { locationSource.value = source }
    fun updateMapCenter(location: Location) { mapCenter = location }
    /**
     * Null while the map moves; updateMapCenter sets it again.
     */
    fun onMapMoveStarted() { mapCenter = null }

    /** Runs [onEnd] (the fetch near the camera centre) once a move of the map has ended. */
    fun onMapMoveEnded(onEnd: () -> Unit) = onEnd()

    fun locationOf(latitude: Double, longitude: Double): Location =
        Location("settings").apply { this.latitude = latitude; this.longitude = longitude }

    /** Moves the camera onto the device's location, when known. */
    fun centerOnDeviceLocation(map: MapboxMap, zoom: Double = 16.0) {
        val location = deviceLocation.value ?: return
        map.setCamera(CameraOptions.Builder().center(Point.fromLngLat(location.longitude, location.latitude)).zoom(zoom).build())
    }

    /** The camera that zooms two levels into a tapped cluster at [point], and the ease's duration. */
    fun clusterZoomCamera(point: Point, state: CameraState): Pair<CameraOptions, Long> =
        CameraOptions.Builder().center(point).zoom(state.zoom + 2).bearing(state.bearing).pitch(state.pitch).build() to 500L

    fun locationPermissionGranted(): LiveData<Boolean> = locationPermissionGranted
    fun locationServicesEnabled(): LiveData<Boolean> = locationServicesEnabled
    fun locationEnabled(): LiveData<Boolean> = locationEnabled

    /** Records one location check; location is enabled when both permission and services pass. */
    fun setLocationCheck(passed: Boolean, type: LocationCheckType) {
        when (type) {
            LocationCheckType.PERMISSION -> locationPermissionGranted.value = passed
            LocationCheckType.SERVICES -> locationServicesEnabled.value = passed
        }
        // A check not yet reported is null and counts as failed, so both must be reported true.
        locationEnabled.value = locationPermissionGranted.value == true && locationServicesEnabled.value == true
    }

    // Settings and modes
    fun setSearchRadius(radius: Double) { searchRadius = radius }
    fun setAvailabilityEnabled(enabled: Boolean) { availabilityEnabled = enabled }
    fun setParkingAvailabilityEnabled(enabled: Boolean) { parkingAvailabilityEnabled = enabled }
    fun setEvChargingSupported(supported: Boolean) { evChargingSupported = supported }
    fun setEvChargingEnabled(enabled: Boolean) { evChargingEnabled = enabled }
    fun isEvChargingEnabled(): Boolean = evChargingEnabled
    fun setEvStationModeSelected(selected: Boolean) { evStationModeSelected = selected }
    fun isEvStationModeSelected(): Boolean = evStationModeSelected
    fun setShowEvPois(show: Boolean) { showEvPois = show }
    fun isPoiEvCharging(): Boolean? = showEvPois
    fun setPoiCategories(categories: List<MapLegendPoi>) { poiCategories = categories }
    fun staticPoiSource(): GeoJsonSource? = staticPoiSource
    fun setStaticPoiSource(source: GeoJsonSource) { staticPoiSource = source }
}
