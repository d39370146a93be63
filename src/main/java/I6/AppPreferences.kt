package I6

import android.content.Context
import android.preference.PreferenceManager
import app.support.UserPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale

/** App state kept on the device: the session and the terms acceptance. */
class AppPreferences(context: Context) {
    /**
     * Default shared preferences belong to the app package, so every instance reads and writes the
     * same stored values.
     */
    private val userPreferences = UserPreferences(PreferenceManager.getDefaultSharedPreferences(context))

    /**
     * Any stored account key that is not empty counts as a session. An empty key means there is
     * none.
     */
    fun hasSession(): Boolean = userPreferences.accountKey.isNotEmpty()

    /**
     * Stays true until the stored approval flag is set.
     */
    fun needsTermsAcceptance(): Boolean = !userPreferences.isTermsAndConditionsApproved

    /** The place the app parks in, as shown to the driver. */
    fun getLocationText(context: Context): String = context.getString(com.veldavik.mobile.R.string.location_text)

    /** The language the driver chose, else the device's. */
    fun getLanguage(): String = userPreferences.selectedLanguage.ifEmpty { Locale.getDefault().language }

    /** What the operator calls a place to park ("Zone"), from the remote settings. */
    fun drivingLocationPhrase(): String = FirebaseAppSettingsProvider(FirebaseRemoteConfig.getInstance()).settings.locationPhrase
}
