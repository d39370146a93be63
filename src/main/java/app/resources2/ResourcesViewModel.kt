/*
 * Exposes app settings as LiveData, requested once when the view model is built.
 */
package app.resources2

import I6.AppSettings
import I6.AppSettingsRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource

class ResourcesViewModel(settingsRepo: AppSettingsRepository) : ViewModel() {
  val resources: LiveData<Resource<AppSettings>> = settingsRepo.loadSettings(true)
}
