package testing

import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import app.support.UserPreferences
import com.google.gson.JsonParser
import com.veldavik.mobile.MobileApp
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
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
    // Each attempt advances the main looper clock by 100 ms and sleeps 10 ms of real time for the
    // server thread; 300 attempts give 30 s of looper time and at least 3 s of real time.
    repeat(attempts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        value()?.let { return it }
        Thread.sleep(10)
    }
    // An AssertionError fails the JUnit test; RunApp catches it to end its chain of activities.
    throw AssertionError("Timed out waiting")
}

/** The preferences of the app under test. */
fun preferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

/** Signs [loginId] in on the server and stores the session as the app does; returns the token. */
fun signIn(loginId: String): String =
    AppServer.server.createSession(loginId).also { UserPreferences(preferences()).setAccountKey(it) }

/** Whether the server still has documents for the user of [token] to accept. */
fun termsPending(token: String): Boolean {
    // The plain concatenation needs url to end with "/", as Retrofit's baseUrl in api() also
    // requires.
    val request = Request.Builder().url(AppServer.server.url + "terms/status").header("Authorization", "Bearer $token").build()
    return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()) }
        .asJsonObject.get("pending").asBoolean
}

/** The server's API as the app calls it, with the stored session. */
fun api(): Retrofit = Retrofit.Builder().baseUrl(AppServer.server.url)
    .client(OkHttpClient.Builder().addInterceptor { chain ->
        val token = UserPreferences(preferences()).accountKey
        // The key is read on each request, so a later signIn applies; an empty key sends no
        // Authorization header.
        chain.proceed(chain.request().newBuilder().apply { if (token.isNotEmpty()) header("Authorization", "Bearer $token") }.build())
    }.build())
    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
