/*
 * Turns the user load and each settings update into one stream of screen events. The constructor
 * subscribes to the user load, which yields either a form model or a network error. submit checks
 * the input, emits progress, then watches the update result until it settles.
 */
package app.sms.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.support.PhoneNumberFormatter
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.user.UserSettings

/** Loads the driver's SMS settings and sends the ones the driver confirms. */
class SmsViewModel(private val userRepository: UserRepository) : ViewModel() {
    private val state = MediatorLiveData<ScreenEvent>()
    private val formatter = PhoneNumberFormatter()
    private var sessionId = 0L
    private var settingsHolder: SmsSettingsHolder? = null

    init {
        val user = userRepository.load()
        state.addSource(user) { resource -> onUserLoaded(resource) }
    }

    fun getState(): LiveData<ScreenEvent> = state

    fun getDefaultIso(): String = DEFAULT_ISO

    fun setSessionId(id: Long) {
        sessionId = id
    }

    fun setSettingsHolder(holder: SmsSettingsHolder?) {
        settingsHolder = holder
    }

    fun submit(submission: SmsSubmission) {
        // A number is required only when receipts or reminders are on; with both off, a blank
        // phone passes and no mobile is sent.
        if ((submission.receipts || submission.reminders) && submission.phoneNational.isBlank()) {
            state.value = toScreenEvent(UpdateErrorPhoneNoRequired())
            return
        }
        state.value = toScreenEvent(UpdateLoading())
        // The full number is sent only when a national number was entered; otherwise mobile is
        // null.
        val updates = UserService.UserUpdates(
            mobile = submission.phoneWithCode.takeIf { submission.phoneNational.isNotBlank() },
            userSettings = UserSettings(submission.receipts, submission.reminders)
        )
        val result = userRepository.update(updates)
        // Each submit adds its own source, which is removed once a success or error arrives;
        // loading emissions leave it attached.
        state.addSource(result) { resource ->
            when (resource.status) {
                Status.SUCCESS -> state.value = toScreenEvent(UpdateSuccess())
                Status.ERROR -> {
                    // Progress is hidden before the error event, so observers receive the two
                    // values in this order.
                    state.value = HideProgress()
                    state.value = toScreenEvent(UpdateError())
                }
                else -> return@addSource
            }
            state.removeSource(result)
        }
    }

    private fun onUserLoaded(resource: Resource<User>) {
        val user = resource.data
        when {
            // An error wins even when data came with it; a resource with no data and no error
            // emits nothing.
            resource.status == Status.ERROR -> state.value = NetworkError()
            user != null -> {
                // The stored number is parsed with the default region, then split into region code
                // and national digits; a user with no mobile gets empty strings.
                val mobile = user.mobile?.let { formatter.parseNumber(it, DEFAULT_ISO) }
                state.value = SmsUiModel(
                    user.userSettings.smsReceiptPrefs == true,
                    user.userSettings.smsReminderPrefs == true,
                    user.type,
                    mobile?.let { formatter.getRegionCode(it.countryCode) }.orEmpty(),
                    mobile?.nationalNumber?.toString().orEmpty()
                )
            }
        }
    }

    /**
     * Translates an update outcome into its screen event: loading shows progress, success closes
     * the screen, and each error kind gets its own error event.
     */
    private fun toScreenEvent(update: UpdateState): ScreenEvent = when (update) {
        is UpdateLoading -> ShowProgress()
        is UpdateSuccess -> Close()
        is UpdateError -> NetworkError()
        is UpdateErrorPhoneNoRequired -> PhoneNumRequiredError()
    }

    companion object {
        /** The operator's country. */
        const val DEFAULT_ISO = "CA"
    }
}
