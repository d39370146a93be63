/*
 * Backs a vehicle add/edit form by loading countries and settings up front and keeping the chosen
 * jurisdiction or subdivision in selection. selectJurisdiction builds that selection by searching
 * the loaded countries. saveVehicle reads the selection to get the subdivision it sends, and turns
 * each save result into the loading and errorKind streams the form observes.
 */
package vehicle.form

import I6.AppSettingsRepository
import picker.JurisdictionSelection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.jurisdiction.JurisdictionRepository
import io.parking.core.data.jurisdiction.Subdivision
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.vehicle.VehicleRepository

class VehicleFormViewModel(private val vehicleRepository: VehicleRepository,
                           jurisdictionRepository: JurisdictionRepository,
                           appSettingsRepository: AppSettingsRepository) : ViewModel() {

    var formFlag: Boolean? = null

    val loading = MutableLiveData<Boolean>()
    var errorKind = MutableLiveData<ErrorKind>()
        private set

    var selection = MutableLiveData<JurisdictionSelection>()
        private set

    var jurisdictions = jurisdictionRepository.loadCountries()
        private set

    val appSettings = appSettingsRepository.loadSettings(true)

    enum class ErrorKind{
        NONE,
        SERVER
    }

    init {
        loading.postValue(false)
    }

    private fun findJurisdiction(jurisdictionCode: String?) : Jurisdiction?{
        // Searches only the current value of the countries LiveData, so this returns null until
        // that load has delivered data.
        return jurisdictions.value?.data?.find { jurisdiction -> jurisdiction.code ==jurisdictionCode}
    }

    private fun findSubdivision(subdivisionCode: String?, jurisdiction: Jurisdiction?): Subdivision?{
        // For example, a subdivision coded "US-CA" matches when subdivisionCode is "CA". A null
        // jurisdiction or a null subdivision list also yields null.
        return if (subdivisionCode != null){
            // Compares against the part after the first "-", or "" when there is none
            jurisdiction?.subdivisions?.find { subdivision -> subdivisionCode == subdivision.code.split("-").getOrElse(1) { "" } }
        }else{
            null
        }
    }

    fun select(result: JurisdictionSelection) {
        selection.value = result
    }

    fun loadVehicle(id: Long)= vehicleRepository.get(id)

    fun saveVehicle(jurisdictionCode: String?, licensePlateNumber: String, id: Long?) : LiveData<Resource<Vehicle>> {
        // Uses parentCode when set, otherwise code, and sends an empty string when nothing has
        // been selected.
        val subdivision = selection.value?.parentCode ?: selection.value?.code ?: ""
         return if (id != null){
            vehicleRepository.update(id, subdivision, licensePlateNumber, jurisdictionCode )
        }else{
            vehicleRepository.addNew(subdivision, licensePlateNumber, jurisdictionCode )
        }.map {
            // The map runs once for each emitted resource while the result is observed. It updates
            // loading and errorKind as a side effect and passes the resource through unchanged.
            when (it.status){
                Status.LOADING -> {
                    loading.postValue(true)
                }
                Status.ERROR -> {
                    loading.postValue(false)
                    val errorCode = it.error?.code
                    if (errorCode != null) {
                        // The range is inclusive, so codes 400 through 500 report SERVER. Any
                        // other error leaves errorKind as it was.
                        if (errorCode in 400..500){
                            errorKind.postValue(ErrorKind.SERVER)
                        }
                    }
                }
                else -> {loading.postValue(false)
                errorKind.postValue(ErrorKind.NONE)
                }
            }
            it
        }
    }

    fun deleteVehicle(id: Long) = vehicleRepository.delete(id)

    /**
     * When the subdivision code matches a subdivision of the found jurisdiction, the selection
     * gets that subdivision's name along with both codes. Otherwise it falls back to the
     * jurisdiction alone. If neither is found, the current selection is kept.
     */
    fun selectJurisdiction(jurisdictionCode: String?, subdivisionCode: String?){
        val jurisdiction = findJurisdiction(jurisdictionCode)
        val foundSubdivision = findSubdivision(subdivisionCode, jurisdiction)
        if (foundSubdivision != null && subdivisionCode != null){
            select(
                JurisdictionSelection(
                foundSubdivision.name,
                subdivisionCode,
                jurisdictionCode)
            )
        }else if (jurisdiction != null){
            select(JurisdictionSelection(jurisdiction.name,
                jurisdiction.code,
                null))
        }
    }
}
