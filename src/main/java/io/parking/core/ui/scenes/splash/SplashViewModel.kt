/*
 * Decides where start-up goes. start() posts LOADING, waits for the remote settings and then posts
 * UPDATE_REQUIRED or PASS on navigationEvents. The user is loaded lazily on the first read of
 * getUserResource(), and each success or error then posts an analytics event. Without a stored
 * account key no request is made, and a 401 from the server clears the key.
 */
package io.parking.core.ui.scenes.splash

import I6.AppSettings
import I6.AppSettingsRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.session.ForceUpgradeChecker
import app.support.UserPreferences
import com.veldavik.mobile.BuildConfig
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import java.net.HttpURLConnection

/**
 * Start-up: checks the app version against the remote settings, then loads the user of the stored
 * session. A session the server no longer knows is dropped.
 */
class SplashViewModel(
    private val settingsRepository: AppSettingsRepository,
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    enum class Action { LOADING, UPDATE_REQUIRED, PASS, PASS_FB, ENTER_PIN, PASS_PIN_FAILED }

    /**
     * getEvent gives the name sent for each event; getParams returns null for every one.
     */
    enum class AnalyticsEvent(private val event: String) {
        FACEBOOK_LOGIN("facebook_login"),
        AUTO_LOGIN_SUCCESS("auto_login_success"),
        AUTO_LOGIN_FAIL("auto_login_fail"),
        AUTO_LOGIN_MISSING_KEYS("auto_login_missing_keys");

        fun getEvent() = event

        fun getParams(): Map<String, Boolean>? = null
    }

    /**
     * A MediatorLiveData so start() can attach the settings source and detach it once a final
     * status arrives.
     */
    private val navigationEvents = MediatorLiveData<Action>()
    private val analyticsEvents = MutableLiveData<AnalyticsEvent>()
    private val user: LiveData<Resource<User>> by lazy { loadUser() }

    fun getNavigationEvents(): LiveData<Action> = navigationEvents

    fun getAnalyticsEvents(): LiveData<AnalyticsEvent> = analyticsEvents

    fun getUserResource(): LiveData<Resource<User>> = user

    fun getAuthMethod(): String? = null

    fun getLoginId(): String? = null

    fun getToken(): String? = null

    fun start() {
        navigationEvents.value = Action.LOADING
        val settings = settingsRepository.loadSettings()
        navigationEvents.addSource(settings) { resource ->
            if (resource.status != Status.LOADING) {
                // Removed on the first non-LOADING status so a later settings emission cannot post
                // a second decision.
                navigationEvents.removeSource(settings)
                // On error the resource may carry no data, so the repository's settings property
                // is used instead.
                val current = resource.data ?: settingsRepository.settings
                navigationEvents.value = if (isUpdateRequired(current)) Action.UPDATE_REQUIRED else Action.PASS
            }
        }
    }

    /**
     * Passes the settings' minimum version and force-upgrade list, with this build's version code
     * widened to Long, to ForceUpgradeChecker.
     */
    private fun isUpdateRequired(settings: AppSettings) = ForceUpgradeChecker().isUpgradeRequired(
        settings.minVersion, BuildConfig.VERSION_CODE.toLong(), settings.forceUpgradeVersions
    )

    private fun loadUser(): LiveData<Resource<User>> {
        // No stored key means no session to restore, so an error resource is returned at once
        // without calling the repository.
        if (userPreferences.accountKey.isEmpty()) {
            return MutableLiveData(Resource.error("No session", null, null))
        }
        // The map runs for each emission only while the result is observed, so analytics and key
        // clearing follow the statuses as they arrive.
        return userRepository.load().map { resource ->
            when (resource.status) {
                Status.SUCCESS -> analyticsEvents.value = AnalyticsEvent.AUTO_LOGIN_SUCCESS
                Status.ERROR -> {
                    analyticsEvents.value = AnalyticsEvent.AUTO_LOGIN_FAIL
                    // Only a 401 drops the key; other errors, such as network failures, keep it
                    // for the next start.
                    if (resource.error?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        userPreferences.setAccountKey("")
                    }
                }
                else -> {}
            }
            // The resource passes through unchanged; the map only adds side effects.
            resource
        }
    }
}
