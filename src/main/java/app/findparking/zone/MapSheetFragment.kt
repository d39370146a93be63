/*
 * Builds a vertical column of plain text lines and fills it from one of three view-model streams,
 * picked by the kind stored in the fragment's arguments. Each emission clears and rebuilds the
 * lines, so the sheet follows the latest selection for as long as the view lives.
 */
package app.findparking.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import base.BaseFragment
import io.parking.core.data.zone.Zone

/**
 * A sheet of the map, from what the find-parking view model holds: the selected zone's details,
 * the selected POI's details, or the overlapping zones.
 */
class MapSheetFragment : BaseFragment() {
    enum class Kind { ZONE_DETAILS, POI_DETAILS, OVERLAPPING_ZONES }

    /**
     * Must be assigned before onViewCreated runs, because reading a lateinit property before
     * assignment throws.
     */
    lateinit var findParkingViewModel: FindParkingViewModel

    /**
     * Read from the arguments on every access; a fragment built without newInstance has no kind
     * and fails here.
     */
    private val kind get() = Kind.valueOf(requireArguments().getString(KIND)!!)

    override var screenName = "map_sheet"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lines = view as LinearLayout
        // Replaces all lines with one TextView per string, so an empty list leaves the sheet
        // blank.
        val show = { texts: List<String> ->
            lines.removeAllViews()
            texts.forEach { text -> lines.addView(TextView(lines.context).apply { this.text = text }) }
        }
        val vm = findParkingViewModel
        when (kind) {
            // A null zone, or a zone missing its number or name, simply drops those lines through
            // listOfNotNull.
            Kind.ZONE_DETAILS -> vm.selectedZone().observe(viewLifecycleOwner) { zone ->
                show(listOfNotNull(zone?.number, zone?.name))
            }
            // Shows the feature's name property only when it exists; otherwise the sheet is empty.
            Kind.POI_DETAILS -> vm.selectedPoi().observe(viewLifecycleOwner) { poi ->
                show(listOfNotNull(poi?.takeIf { it.hasProperty("name") }?.getStringProperty("name")))
            }
            Kind.OVERLAPPING_ZONES -> vm.overlappingZones().observe(viewLifecycleOwner) { show(it.map(::zoneLine)) }
        }
    }

    /**
     * Joins number and name with two spaces, e.g. "12  Harbour Lot"; a missing part is dropped
     * with no stray separator.
     */
    private fun zoneLine(zone: Zone) = listOfNotNull(zone.number, zone.name).joinToString("  ")

    companion object {
        private const val KIND = "kind"

        // Stores the kind by its enum name so the kind getter can restore it with valueOf.
        fun newInstance(kind: Kind) = MapSheetFragment().apply { arguments = Bundle().apply { putString(KIND, kind.name) } }
    }
}
