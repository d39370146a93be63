/*
 * Shows a bottom-sheet list of parking zones, with a search field that treats digit-only text as a
 * zone id and any other text as an address query. Zone results reach ZonesListAdapter through the
 * zones LiveData of FindParkingViewModel. When search services are enabled, address suggestions
 * fill a placeholder adapter and matching locations fill a header adapter, and both are chained
 * after the zone list in one ConcatAdapter. The searchMode value held by the view model decides
 * the label, the empty and failure messages, and what retry does. findParkingViewModel must be
 * assigned before onCreate, and onCreate must run before onViewCreated because the list setup uses
 * the adapters built there.
 */
package app.findparking.zone

import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerListBinding
import base.BaseFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Point
import extensions.addDisposable
import extensions.isLocationEnabled
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.StatusViews
import permissions.LocationPermissionHelper
import places.LocationSearchSource
import places.ZoneSearchResult
import search.ResponseInfo
import search.SearchListener
import search.SearchOptions
import search.SearchRequest
import search.SearchService
import search.SearchServiceFactory
import searchcore.CountryCodeFilter
import searchcore.SearchResultListener
import searchcore.SearchTask
import searchresults.SearchResult
import searchresults.SearchSuggestion
import tracking.AnalyticsParams
import java.util.Locale

/**
 * Serves as the refresh handler for StatusViews, so a refresh request reloads zones through the
 * view model.
 */
class NearbyZonesFragment : BaseFragment(), StatusViews.RefreshHandler {

    override var screenName = "nearby_zones"

    private lateinit var recyclerView: RecyclerView
    private lateinit var zonesViewAdapter: ZonesListAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var searchEditText: EditText
    private lateinit var failureEmptyState: ConstraintLayout
    private lateinit var searchSuggestion: ConstraintLayout
    /**
     * The nullable views stay null until bindViews runs, so updateVisibleState can touch them
     * safely through ?. before the view exists.
     */
    private var loadingView: View? = null
    private var retryView: View? = null
    private var retryButton: Button? = null
    private var emptyView: View? = null
    /**
     * Stays null when the parent fragment's view cannot be found, in which case no location click
     * handler is installed.
     */
    private var locationButton: View? = null
    // Subscriptions made in onCreate end in onDestroy; BaseFragment clears its disposables with the view.
    private val createDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Holds only the latest address search, the one that onDestroy cancels.
     */
    private var searchTask: SearchTask? = null
    private var searchService: SearchService? = null
    /**
     * These four fields are set only by initSearchServices, so they remain null when the view
     * model turns search services off.
     */
    private var placeholderAdapter: PlaceholderAdapter? = null
    private var headerAdapter: HeaderAdapter? = null
    private var concatAdapter: ConcatAdapter? = null
    private var suggestionSource: LocationSearchSource? = null

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var nearbyZonesBottomSheetContentBinding: RecyclerListBinding

    /**
     * FILTER is set on create and on clear, and SEARCH_BY_ADDRESS is set by runAddressSearch; the
     * mode chooses label text, empty and failure messages, and the retry action.
     */
    enum class SearchMode {
        FILTER,
        SEARCH,
        SEARCH_BY_ADDRESS
    }

    /**
     * Must be set by the owner before onCreate, because onCreate reads it straight away and a
     * lateinit read before assignment throws.
     */
    lateinit var findParkingViewModel: FindParkingViewModel

    lateinit var sheetViewModel: FindParkingViewModel

    /**
     * A SUCCESS with null data changes nothing. With data, it drops any suggestion rows, fills the
     * zone list, clears the view model's loading flag and shows either the list or the empty
     * state.
     */
    private val zonesObserver = Observer<Resource<List<Zone>>> { resource ->
        when (resource.status) {
            Status.SUCCESS -> resource.data?.let { data ->
                val placeholder = placeholderAdapter
                val header = headerAdapter
                // Both adapters exist only with search services on. removeAdapter returns false
                // when the header was never added, so this runs on every success.
                if (placeholder != null && header != null) {
                    placeholder.setItems(null)
                    concatAdapter?.removeAdapter(header)
                }

                // A filter flag that is still unset counts as off, which hides distances.
                val filterEnabled = findParkingViewModel.isFilterEnabled().value ?: false
                zonesViewAdapter.setDistanceVisible(filterEnabled)
                zonesViewAdapter.submitZones(data)

                findParkingViewModel.setLoading(false)

                if (data.isEmpty()) {
                    updateVisibleState(emptyState = true)
                } else {
                    updateVisibleState(success = true)
                }
            }
            Status.ERROR -> updateVisibleState(searchFailed = true)
            Status.LOADING -> updateVisibleState(loading = true)
        }
    }

    /**
     * Any editor action other than IME_ACTION_DONE clears focus from the search field; DONE leaves
     * focus in place. The init check covers actions that arrive before the view is bound.
     */
    private val searchActionObserver = Observer<Int> { actionId ->
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            if (::searchEditText.isInitialized) {
                searchEditText.clearFocus()
            }
        }
    }

    private val modeObserver = Observer<SearchMode> { mode ->
        when (mode) {
            SearchMode.FILTER, SearchMode.SEARCH ->
                nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.text = getString(R.string.search_title_hint, findParkingViewModel.getCityName(activity as Context))

            SearchMode.SEARCH_BY_ADDRESS ->
                nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.text = getString(R.string.enter_destination)
        }
    }

    /**
     * Receives SearchService responses for both the suggestion query started in runAddressSearch
     * and the detail fetch started when a placeholder row is clicked.
     */
    private val suggestionCallback = object : SearchListener {

        override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {

            // Clears the zone rows so that only suggestions and the header show below the field.
            zonesViewAdapter.submitList(null)
            placeholderAdapter?.setItems(suggestions)

            println(suggestions)

            // Looks up locations separately from the suggestions; the header joins the
            // ConcatAdapter only when that lookup returns at least one place.
            suggestionSource?.fetchLocations(object : SearchResultListener<List<ZoneSearchResult>> {

                override fun onSuccess(result: List<ZoneSearchResult>) {

                    if (result.isNotEmpty()) {
                        concatAdapter?.let { adapter ->
                            headerAdapter?.let { adapter.addAdapter(it) }
                        }
                        headerAdapter?.setItems(result)
                    }
                }

                override fun onFailure(e: Exception) {

                }
            })

            findParkingViewModel.setLoading(false)
            analytics.logEvent("find_parking_search_request", AnalyticsParams.of(
                    "searched_value" to responseInfo.options.query,
                    "is_value_found" to suggestions.isNotEmpty().toString()
            ))

            // The two flags are opposites. Success wins in updateVisibleState, so any suggestion
            // shows the list and none shows the empty state.
            updateVisibleState(emptyState = suggestions.isEmpty(), success = suggestions.isNotEmpty())
        }

        // A chosen suggestion becomes the new search point, and loadZones then feeds
        // zonesObserver, which clears the suggestion rows.
        override fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo) {
            findParkingViewModel.setSearchPoint(result.point)
            findParkingViewModel.loadZones()
        }

        override fun onFailure(e: Exception) {
            updateVisibleState(searchFailed = true)
        }

        override fun onResults(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, not in the click handler, so the location button can read lastLocation as
        // soon as it is bound.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // Resets the shared mode to FILTER on each creation before the mode observer attaches, so
        // that observer first sees FILTER.
        findParkingViewModel.searchMode().value = SearchMode.FILTER

        findParkingViewModel.zones().reObserve(this, zonesObserver)

        findParkingViewModel.editorAction().observe(this, searchActionObserver)

        findParkingViewModel.searchMode().observe(this, modeObserver)

        // Must exist before setupRecyclerView and initSearchServices, because both read it.
        zonesViewAdapter = ZonesListAdapter(findParkingViewModel.getCityName(activity as Context))

        // A zone click selects the zone, may open the details sheet halfway, marks a zone as
        // selected and switches the bottom sheet to the zone details.
        createDisposables.addDisposable(zonesViewAdapter.clicks().subscribe { zone ->
            findParkingViewModel.selectZone(zone.id)
            // The sheet moves to half-expanded only from hidden; other states are left unchanged
            // before the details sheet is shown.
            if (findParkingViewModel.getZoneDetailsSheetState().value == BottomSheetBehavior.STATE_HIDDEN) {
                findParkingViewModel.setZoneDetailsSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
            findParkingViewModel.setZoneSelected(true)
            findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.SHOW_ZONE_DETAILS_BOTTOM_SHEET)
        })

        // Builds the search adapters before the view exists, so setupRecyclerView can pick the
        // ConcatAdapter over the bare zone adapter.
        if (findParkingViewModel.useSearchServices()) {
            initSearchServices()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        nearbyZonesBottomSheetContentBinding = RecyclerListBinding.inflate(inflater, container, false)
        return nearbyZonesBottomSheetContentBinding.root
    }

    /**
     * The order matters: bindViews sets searchEditText and searchSuggestion, which
     * setupRecyclerView and bindListeners use. The height is measured after layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupRecyclerView()
        bindListeners()
        updateSheetHeight()
    }

    /**
     * Cancels any pending address search and ends the onCreate subscriptions before the fragment
     * goes.
     */
    override fun onDestroy() {
        searchTask?.cancel()
        createDisposables.clear()
        super.onDestroy()
    }

    override fun onRefresh() {
        findParkingViewModel.loadZones()
    }

    /**
     * Returns to FILTER mode and a half-expanded sheet. setText("") then fires the text watcher,
     * which handles the empty text while the mode is already FILTER.
     */
    private fun clearSearch() {
        nearbyZonesBottomSheetContentBinding.includedEmpty.cancelSearchButton.visibility = View.GONE
        findParkingViewModel.searchMode().value = SearchMode.FILTER
        findParkingViewModel.setBottomSheetBehaviorState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        showSearchLabel(false)
        searchEditText.setText("")
        searchEditText.clearFocus()
    }

    private fun bindViews() {
        searchEditText = nearbyZonesBottomSheetContentBinding.includedEmpty.searchZonesEditText
        if (findParkingViewModel.useSearchServices()) {
            // With search services on, the field accepts plain text so that addresses can be
            // typed, not only ids.
            searchEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        }
        loadingView = nearbyZonesBottomSheetContentBinding.progressBar
        searchSuggestion = nearbyZonesBottomSheetContentBinding.includedFooter.searchSuggestionContainer
        failureEmptyState = nearbyZonesBottomSheetContentBinding.includedHeader.failureEmptyState
        emptyView = nearbyZonesBottomSheetContentBinding.includedHeader.empty
        retryView = nearbyZonesBottomSheetContentBinding.includedHeader.input
        retryButton = nearbyZonesBottomSheetContentBinding.includedHeader.retryButton
        val cityName = findParkingViewModel.getCityName(activity as Context)
        nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.text = getString(R.string.search_title_hint, cityName)
        nearbyZonesBottomSheetContentBinding.includedEmpty.searchZonesEditText.hint = getString(R.string.search_location_hint, cityName)
        // Binding the location button depends on the parent view. Without it, locationButton stays
        // null and bindLocationButton is skipped.
        val parentView = this.findParentView()
        parentView?.let {
            locationButton = parentView.findViewById(R.id.location_button)
            bindLocationButton()
        }
    }

    /**
     * Returns null when there is no activity, no fragment tagged "f0", or that fragment has no
     * view yet.
     */
    private fun findParentView(): View? {
        return activity?.supportFragmentManager?.findFragmentByTag("f0")?.view
    }

    private fun bindLocationButton() {
        // Each click first half-expands the sheet, then searches at a location. It asks for a
        // fresh last location when permission and location services allow it, and otherwise falls
        // back to the device location cached in the view model.
        locationButton?.setOnClickListener {
            findParkingViewModel.setBottomSheetBehaviorState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            if (LocationPermissionHelper.hasPermission(requireContext()) && requireContext().isLocationEnabled()) {
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    findParkingViewModel.searchAtLocation(location)
                }
            } else {
                // Does nothing when the view model holds no device location.
                findParkingViewModel.deviceLocation().value?.let { findParkingViewModel.searchAtLocation(it) }
            }
        }
    }

    private fun bindListeners() {
        nearbyZonesBottomSheetContentBinding.includedEmpty.cancelSearchButton.setOnClickListener {
            clearSearch()
            analytics.logEvent("find_parking_search_field_cancel")
        }

        // Returning false lets the EditText handle the touch too, so the cursor and keyboard still
        // work.
        searchEditText.setOnTouchListener { view, motionEvent ->
            // Once a touch: the move and up events that follow its down are left to the field.
            if (motionEvent.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener false

            findParkingViewModel.setBottomSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED)

            view.requestFocus()
            // a touch on the right end of the field (where the clear icon sits) clears the search
            if (motionEvent.x >= view.width - view.paddingRight * 5.0) {
                clearSearch()
            } else {
                analytics.logEvent("find_parking_search_field_tapped")
            }

            false

        }

        // Treats the field's current text as a zone id, whatever it contains.
        searchSuggestion.setOnClickListener {

            findParkingViewModel.searchZoneById(searchEditText.text.toString())

            analytics.logEvent("find_parking_search_field_value_searched", AnalyticsParams.of(Pair("SearchedValue", searchEditText.text)))
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each change updates the label and the suggestion row, then routes the text: digits
            // go to an id lookup, anything else to an address search.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                sequence?.let {
                    if (sequence.isNotEmpty()) {
                        showSearchLabel(true, it.toString())
                    } else showSearchLabel(false)

                    if (TextUtils.isDigitsOnly(sequence))
                        findParkingViewModel.searchZoneById(sequence.toString())
                    else runAddressSearch(it.toString())
                }
            }
        })
    }

    /**
     * Builds an address query biased toward the device location. It then switches to address mode
     * and shows the loading view until suggestionCallback reports back.
     */
    private fun runAddressSearch(address: String) {

        val location = findParkingViewModel.deviceLocation().value
        val geocoder = context?.let { context -> Geocoder(context, Locale.getDefault()) }

        // Reverse-geocodes the device location to find its country. The result is null when there
        // is no location, no context or no match, and the country filter is then null too.
        val addressObj = if (location == null || geocoder == null) null else {
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        }
        val allowedCountryCodes = addressObj?.let { listOf(CountryCodeFilter(it.countryCode)) }
        // When search services are off, searchService is null, so no request is made and
        // searchTask becomes null, yet the mode and loading view still change below.
        searchTask = searchService?.search(address, SearchRequest(
                proximity = location?.let { Point.fromLngLat(it.longitude, location.latitude) },
                countries = allowedCountryCodes,
                limit = 20,
                debounce = 500
        ), suggestionCallback)

        searchSuggestion.visibility = View.GONE

        findParkingViewModel.searchMode().value = SearchMode.SEARCH_BY_ADDRESS
        updateVisibleState(loading = true)
    }

    /**
     * For example, a city named Oslo and the query 42 give: Search for Oslo "42".
     */
    private fun placeholderText(str: String) = "Search for ${findParkingViewModel.getCityName(activity as Context)} \"$str\""

    /**
     * The list gets the ConcatAdapter when search services exist and the zone adapter alone
     * otherwise. Item animations are turned off.
     */
    private fun setupRecyclerView() {
        viewManager = LinearLayoutManager(activity as Context)

        recyclerView = nearbyZonesBottomSheetContentBinding.recyclerNearbyZones.apply {
            layoutManager = viewManager
            adapter = concatAdapter ?: zonesViewAdapter
            itemAnimator = null
        }

        // If the field already holds text, its search runs again by the same digit rule as the
        // watcher. Otherwise any zones the view model already holds are shown at once.
        if (searchEditText.text.isNotEmpty()) {
            if (TextUtils.isDigitsOnly(searchEditText.text)) {
                findParkingViewModel.searchZoneById(searchEditText.text.toString())
            } else runAddressSearch(searchEditText.text.toString())

            nearbyZonesBottomSheetContentBinding.includedEmpty.cancelSearchButton.visibility = View.VISIBLE
            showSearchLabel(true, searchEditText.text.toString())
        } else {
            findParkingViewModel.zones().value?.data?.let { zones ->
                zonesViewAdapter.submitZones(zones)
                if (zones.isEmpty()) {
                    updateVisibleState(emptyState = true)
                } else {
                    updateVisibleState(success = true)
                }
            }
        }
    }

    /**
     * Hiding the label leaves the cancel button as it is; only clearSearch hides that button.
     */
    private fun showSearchLabel(show: Boolean, query: String = "") {
        if (show) {
            nearbyZonesBottomSheetContentBinding.includedEmpty.cancelSearchButton.visibility = View.VISIBLE
            nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.VISIBLE
            searchSuggestion.visibility = View.VISIBLE
            searchSuggestion.findViewById<TextView>(R.id.suggestionTitle)?.apply { text = placeholderText(query) }
        } else {
            searchSuggestion.visibility = View.GONE
            nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.GONE
        }
    }


    /**
     * Hides every state view first, then shows one of them, checking success, then empty, then
     * failure, then loading. With no flag set, the list is shown.
     */
    private fun updateVisibleState(
            success: Boolean = false,
            emptyState: Boolean = false,
            searchFailed: Boolean = false,
            loading: Boolean = false
    ) {

        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        retryView?.visibility = View.GONE

        // Before setupRecyclerView and bindViews run, only the nullable views are reset and
        // nothing is shown.
        if (!::recyclerView.isInitialized || !::failureEmptyState.isInitialized) {
            return
        }

        recyclerView.visibility = View.GONE
        failureEmptyState.visibility = View.GONE

        if (success) {
            recyclerView.visibility = View.VISIBLE
            // The label comes back on success only in SEARCH mode.
            if (findParkingViewModel.searchMode().value == SearchMode.SEARCH)
                nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.VISIBLE
            return
        }

        if (emptyState) {
            failureEmptyState.visibility = View.VISIBLE
            val message = when (findParkingViewModel.searchMode().value) {
                SearchMode.FILTER -> getString(R.string.error_search, findParkingViewModel.getCityName(activity as Context))
                SearchMode.SEARCH -> getString(R.string.error_found, findParkingViewModel.getCityName(activity as Context), searchEditText.text)
                SearchMode.SEARCH_BY_ADDRESS -> getString(R.string.error_search_address, searchEditText.text)
                else -> getString(R.string.error_search, findParkingViewModel.getCityName(activity as Context))
            }
            nearbyZonesBottomSheetContentBinding.includedHeader.message.text = message
            retryView?.visibility = View.VISIBLE
            nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.GONE
            return
        }

        if (searchFailed) {
            failureEmptyState.visibility = View.VISIBLE
            // getMessage also rewires the retry button for the current mode. When the mode is
            // null, the message is null and the retry listener is left as it was.
            val message = findParkingViewModel.searchMode().value?.let { getMessage(it) }
            nearbyZonesBottomSheetContentBinding.includedHeader.failureMessage.text = message
            emptyView?.visibility = View.VISIBLE
            return
        }

        if (loading) {
            loadingView?.visibility = View.VISIBLE
            return
        }

        recyclerView.visibility = View.VISIBLE
    }

    /**
     * Besides building the failure text, this sets the retry click handler. The handler is
     * replaced on each failure, so retry repeats the request that fits the mode at that moment.
     */
    private fun getMessage(mode: SearchMode): String {
        val text: String
        when (mode) {
            SearchMode.FILTER -> {
                if (retryButton != null) {
                    retryButton!!.setOnClickListener {

                        // Retry in FILTER mode searches the typed text as a zone id. With blank
                        // text it searches at the cached device location, if there is one.
                        if (!searchEditText.text.isBlank()) {

                            findParkingViewModel.searchZoneById(searchEditText.text.toString())

                            analytics.logEvent("find_parking_search_field_value_searched", AnalyticsParams.of(Pair("SearchedValue", searchEditText.text)))

                        } else findParkingViewModel.deviceLocation().value?.let { findParkingViewModel.searchAtLocation(it) }

                    }
                }
                text = "Your request for ${findParkingViewModel.getCityName(activity as Context)} \"${searchEditText.text}\" has failed."
            }

            SearchMode.SEARCH -> {
                if (retryButton != null) {
                    retryButton!!.setOnClickListener { findParkingViewModel.loadZones() }
                }
                text = getString(R.string.error_search_default)
            }

            SearchMode.SEARCH_BY_ADDRESS -> {
                if (retryButton != null) {
                    retryButton!!.setOnClickListener { runAddressSearch(searchEditText.text.toString()) }
                }
                text = "Your request for ${findParkingViewModel.getCityName(activity as Context)} \"${searchEditText.text}\" has failed."
            }
        }
        return text
    }

    /**
     * A placeholder click fetches suggestion details, which end in onResult. A header click only
     * moves the search point.
     */
    private fun initSearchServices() {
        searchService = SearchService.create(SearchOptions())
        suggestionSource = SearchServiceFactory.create().locationSource
        placeholderAdapter = PlaceholderAdapter()
        createDisposables.addDisposable(placeholderAdapter?.clicks()?.subscribe { suggestion ->
            searchService?.fetchDetails(suggestion, suggestionCallback)
        })
        val title = getString(R.string.autocomplete_header)
        headerAdapter = HeaderAdapter(title)
        createDisposables.addDisposable(headerAdapter?.clicks()?.subscribe { place ->
            findParkingViewModel.setSearchPoint(place.point)
        })
        // The order sets the row order: zones, then suggestions, then the location header.
        concatAdapter = ConcatAdapter(zonesViewAdapter, placeholderAdapter, headerAdapter)
    }

    private fun updateSheetHeight() {
        // The listener removes itself on its first call, so the heights are measured once, after
        // the first layout.
        nearbyZonesBottomSheetContentBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                nearbyZonesBottomSheetContentBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For example, a root 800 high with a frameView 500 high gives 300 for both the
                // peek height and the sheet height.
                findParkingViewModel.setSheetPeekHeight(nearbyZonesBottomSheetContentBinding.root.height - nearbyZonesBottomSheetContentBinding.frameView.height)
                findParkingViewModel.setBottomSheetHeight(nearbyZonesBottomSheetContentBinding.root.height - nearbyZonesBottomSheetContentBinding.frameView.height)
            }
        })
    }

    companion object
}
