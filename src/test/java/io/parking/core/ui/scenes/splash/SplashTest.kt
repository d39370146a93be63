/*
 * Launches TorontoApp, the splash activity, and checks where it sends the driver. With no stored
 * account key, or one the server does not know, it opens onboarding. With a key the server
 * created, it opens MainActivity. When remote config asks for a newer minimum version, it shows
 * the update message instead. Keys are written into the default shared preferences through
 * UserPreferences before launch. The started intent is read from the activity's shadow.
 */
package io.parking.core.ui.scenes.splash

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.TextView
import app.support.UserPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.veldavik.mobile.R
import com.veldavik.mobile.TorontoApp
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.activities.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppServer
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    private val server = AppServer.server

    private fun launch() = Robolectric.buildActivity(TorontoApp::class.java).setup().get()

    @Test
    fun withoutSessionOpensOnboarding() {
        val splash = launch()
        val started = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(OnBoardingActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun withStoredSessionOpensMain() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        UserPreferences(preferences).setAccountKey(server.createSession("+14165550100"))
        val splash = launch()
        val started = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun unknownSessionIsDroppedAndOpensOnboarding() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        UserPreferences(preferences).setAccountKey("expired-token")
        val splash = launch()
        val started = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(OnBoardingActivity::class.java.name, started.component!!.className)
        // A key the server does not accept is also cleared to an empty string, so the next launch
        // has no key.
        assertEquals("", UserPreferences(preferences).accountKey)
    }

    @Test
    fun olderVersionThanRemoteMinimumMustUpdate() {
        // The test relies on 15 being above the installed build's version, so the splash shows the
        // update message instead of routing.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("min_version" to 15))
        val splash = launch()
        val body = waitFor { splash.findViewById<TextView>(R.id.body) }
        assertEquals(splash.getString(R.string.login_update_required_message, splash.getString(R.string.app_name)), body.text.toString())
        splash.findViewById<TextView>(R.id.update_now_button).performClick()
        val store = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Update now opens an ACTION_VIEW intent whose URI ends with 'id=' followed by this
        // package name.
        assertTrue(store.dataString!!.endsWith("id=${splash.packageName}"))
    }
}
