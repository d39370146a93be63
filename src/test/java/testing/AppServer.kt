package testing

import android.os.Looper
import com.veldavik.mobile.MobileApp
import org.robolectric.Shadows.shadowOf
import parkingserver.ParkingServer
import java.time.Duration

/** One server stand-in for every test of the run; the app is pointed at it before it starts. */
object AppServer {
    val server: ParkingServer = ParkingServer.start().also {
        System.setProperty(MobileApp.SERVER_URL_PROPERTY, it.url)
    }
}

/** Runs the main looper (and waits for the server) until [value] gives something. */
fun <T> waitFor(attempts: Int = 300, value: () -> T?): T {
    repeat(attempts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("Timed out waiting")
}
