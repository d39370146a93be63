package io.parking.core.ui.scenes.splash

import android.os.Looper
import com.veldavik.mobile.MobileApp
import com.veldavik.mobile.TorontoApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parkingserver.ParkingServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    companion object {
        private lateinit var server: ParkingServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ParkingServer.start()
            System.setProperty(MobileApp.SERVER_URL_PROPERTY, server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun withoutSessionOpensOnboarding() {
        val splash = Robolectric.buildActivity(TorontoApp::class.java).setup().get()
        val started = waitFor { shadowOf(splash).nextStartedActivity }
        assertEquals("io.parking.core.ui.activities.onboarding.OnBoardingActivity", started.component!!.className)
    }

    private fun <T> waitFor(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
