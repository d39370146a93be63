/*
 * Decides whether an SMS prompt should appear by combining the user loaded from UserRepository
 * with a confirmation flag that callers push through setSmsEnabled. A MediatorLiveData listens to
 * the user resource and to that flag, and each change reruns the decision. The result is published
 * through getState as YesDisplaySms or DoNotDisplaySms. An error, or a success that carries no
 * user, gives DoNotDisplaySms, while loading states change nothing.
 */
package app.sms.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserSettings
import io.parking.core.data.user.isNeverSet

class SmsLoaderViewModel(userRepository: UserRepository) {

    private val stateLiveData = MediatorLiveData<SmsLoaderState>()

    private val userResource = userRepository.load()

    private val smsEnabledLive = MutableLiveData<Boolean>()

    private val userLiveData = MutableLiveData<User>()

    init {
        observeSources()
    }

    private fun observeSources() {
        // Mediator sources are only observed while getState has an active observer. The !! assumes
        // the repository never emits a null resource.
        stateLiveData.addSource(userResource) { resource ->
            onUserResourceChanged(resource!!)
        }
        stateLiveData.addSource(smsEnabledLive) { confirmedSmsEnabled ->
            onSettingsRefresh()
        }
    }

    private fun onSettingsRefresh() {
        evaluateState()
    }

    private fun onUserResourceChanged(resource: Resource<User>) {
        onUserResource(resource)
    }

    private fun evaluateState() {

        // Publishes nothing until both the user and the flag exist. A flag set before the user
        // loads is therefore applied when the user arrives, and the reverse holds too.
        userLiveData.value?.let { user ->

            smsEnabledLive.value?.let { smsEnabled ->

                if (user.userSettings.isSmsPromptNeeded(smsEnabled)) {
                    stateLiveData.setValue(YesDisplaySms())
                } else {
                    stateLiveData.setValue(DoNotDisplaySms())
                }
            }
        }
    }

    private fun setErrorState() {
        stateLiveData.setValue(DoNotDisplaySms())
    }

    private fun onUserLoaded(resource: Resource<User>) {

        resource.data?.let { user ->
            userLiveData.setValue(user)
            evaluateState()
            return
        }

        stateLiveData.setValue(DoNotDisplaySms())
    }

    /**
     * The flag gates everything. Example: flag true, receipts set and reminders never set gives
     * true. Flag false always gives false.
     */
    private fun UserSettings.isSmsPromptNeeded(smsEnabledConfirmed: Boolean): Boolean {
        return smsEnabledConfirmed &&
                (smsReceiptPrefs.isNeverSet() ||
                 smsReminderPrefs.isNeverSet())
    }

    private fun onUserResource(resource: Resource<User>) {
        when(resource.status) {
            Status.ERROR -> {
                setErrorState()
            }

            Status.SUCCESS -> {
                onUserLoaded(resource)
            }

            else -> {}
        }
    }

    fun getState(): LiveData<SmsLoaderState> {
        return stateLiveData
    }

    fun setSmsEnabled(enabled: Boolean) {
        smsEnabledLive.setValue(enabled)
    }
}
