/*
 * Runs Robolectric tests against the AppServer, which is created once per class. They cover the
 * resources screen on a real Conductor router and the account view model's load, update, delete
 * and logout paths. They also check how the overview view model mirrors state channels, and the
 * vehicle form's add, update, failing save and delete. Helpers collect every LiveData emission and
 * wait for the latest resource that is not loading.
 */
package account

import I6.AppPreferences
import I6.AppSettingsRepository
import I6.FirebaseAppSettingsProvider
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourcesFragment
import app.support.StateChannels
import app.support.UserPreferences
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.jurisdiction.JurisdictionRepository
import io.parking.core.data.jurisdiction.JurisdictionService
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.payments.cards.CardService
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.vehicle.VehicleRepository
import io.parking.core.data.vehicle.VehicleService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import picker.JurisdictionSelection
import testing.AppServer
import testing.api
import testing.preferences
import testing.signIn
import testing.waitFor
import vehicle.form.VehicleFormViewModel

/** Parking resources, both account view models and the vehicle form, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    companion object {
        /**
         * Reads AppServer.server once so it exists before any signIn or api call.
         */
        @BeforeClass @JvmStatic
        fun startServer() { AppServer.server }
    }

    private val pool = SchedulerPool()
    private fun settingsRepo() = AppSettingsRepository(pool, FirebaseAppSettingsProvider(FirebaseRemoteConfig.getInstance()))

    /**
     * Observes forever, so every emitted value is kept, earlier ones included; the observer is
     * never removed in these tests.
     */
    private fun <T> LiveData<T>.observed(): MutableList<T> {
        val values = mutableListOf<T>()
        observeForever(Observer { values.add(it) })
        return values
    }

    /**
     * Passes on only the latest emission, and only when its status is not LOADING. For a source
     * that goes LOADING then SUCCESS, the block yields null until SUCCESS arrives.
     */
    private fun <T> LiveData<Resource<T>>.done(): Resource<T> {
        val values = observed()
        return waitFor { values.lastOrNull()?.takeIf { it.status != Status.LOADING } }
    }

    @Test
    fun resourcesListsLinkGroupsAndOpensLink() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val router = Conductor.attachRouter(activity, container, null)
        router.setRoot(RouterTransaction.with(ResourcesFragment()))
        // Waits until the list is attached and has items, then lays it out at a fixed size so its
        // rows exist as children to read.
        val list = waitFor { container.findViewById<RecyclerView>(io.parking.core.R.id.recycler_view)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)
        // Each row's first child is its title text.
        val texts = (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView }.map { it.text.toString() }
        assertEquals(listOf("Parking in Toronto", "Parking rules", "Pay a parking ticket"), texts)
        list.getChildAt(2).performClick()
        // Clicking the third row must start a view intent for that link's address.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://parking.example/tickets", started.dataString)
    }

    @Test
    fun accountViewModel() {
        // The card is added for the first user, and that user's token is then stored, so the view
        // model reads that user. The second number is signed in too; updating the phone to it
        // later gives SPLIT_ACCOUNT_ERROR.
        val token = signIn("+14165550101")
        AppServer.server.addCard(token, "VISA", "4242", "12/30")
        signIn("+14165550102")
        UserPreferences(preferences()).setAccountKey(token)
        UserPreferences(preferences()).setIso("CA")
        val r = api()
        val auth = AuthClient(r.create(AuthService::class.java), pool, UserPreferences(preferences()))
        val vm = app.account.AccountViewModel(auth, UserRepository(r.create(UserService::class.java), pool),
            UserSettingsProvider(UserPreferences(preferences())), AppPreferences(RuntimeEnvironment.getApplication()),
            CardRepository(r.create(CardService::class.java), pool), settingsRepo())
        val user = vm.user.observed()
        assertEquals("+14165550101", waitFor { user.lastOrNull() }.phone)
        assertEquals("CA", vm.getIso())
        assertEquals("en", vm.getLanguage())
        val cards = vm.cards.done()
        assertEquals("4242", cards.data!!.single().lastFour)
        val errors = vm.error.observed()

        // A valid e-mail update ends with true and saving false, and a fresh repository read sees
        // the new e-mail.
        val ok = vm.updateUser(UserService.UserUpdates(email = "driver@example.com")).observed()
        assertTrue(waitFor { ok.lastOrNull()?.takeIf { it } })
        assertEquals(false, vm.saving.value)
        assertEquals("driver@example.com", UserRepository(r.create(UserService::class.java), pool).load().done().data!!.email)

        // An address without an at sign yields INVALID_INPUT and false. Taking another account's
        // phone number then yields SPLIT_ACCOUNT_ERROR as the second error.
        val bad = vm.updateUser(UserService.UserUpdates(email = "no-at-sign")).observed()
        waitFor { errors.lastOrNull() }
        assertEquals(app.account.AccountViewModel.UpdateError.INVALID_INPUT, errors.last())
        assertEquals(false, bad.last())
        vm.updateUser(UserService.UserUpdates(phone = "+14165550102")).observed()
        waitFor { errors.takeIf { it.size == 2 } }
        assertEquals(app.account.AccountViewModel.UpdateError.SPLIT_ACCOUNT_ERROR, errors.last())

        // After deletion the stored token no longer works: loading the user answers 401.
        val deletion = vm.deleteAccount().observed()
        val deleted = waitFor { deletion.lastOrNull()?.takeIf { it.status != Status.LOADING } }
        assertEquals(Status.SUCCESS, deleted.status)
        val gone = UserRepository(r.create(UserService::class.java), pool).load().done()
        assertEquals(401, gone.error!!.code)

        // Logout must empty the stored account key, and the token signed in just before is then
        // refused with 401 as well.
        val token2 = signIn("+14165550103")
        vm.logout()
        waitFor { UserPreferences(preferences()).accountKey.takeIf { it.isEmpty() } }
        UserPreferences(preferences()).setAccountKey(token2)
        assertEquals(401, UserRepository(r.create(UserService::class.java), pool).load().done().error!!.code)
    }

    @Test
    fun overviewViewModelMirrorsStateChannels() {
        // Emits one active and one inactive state and expects each exactly once: true on
        // firstState and false on secondState.
        val channels = StateChannels()
        val vm = account.overview.AccountViewModel(settingsRepo(), channels)
        val first = vm.firstState.observed()
        val second = vm.secondState.observed()
        runBlocking {
            channels.emitActiveState(StateChannels.LifecycleState.ACTIVE)
            channels.emitInactiveState(StateChannels.LifecycleState.INACTIVE)
        }
        waitFor { first.lastOrNull() }
        waitFor { second.lastOrNull() }
        assertEquals(listOf(true), first)
        assertEquals(listOf(false), second)
        assertEquals(Status.SUCCESS, vm.observeSettings().done().status)
    }

    @Test
    fun vehicleForm() {
        signIn("+14165550104")
        val r = api()
        val vm = VehicleFormViewModel(VehicleRepository(r.create(VehicleService::class.java), pool),
            JurisdictionRepository(r.create(JurisdictionService::class.java), pool), settingsRepo())
        // The countries must come in the server's order.
        val countries = vm.jurisdictions.done()
        assertEquals(listOf("CA", "US", "MX"), countries.data!!.map { it.code })
        assertEquals(Status.SUCCESS, vm.appSettings.done().status)
        val loading = vm.loading.observed()
        val errors = vm.errorKind.observed()

        // Picking Ontario in Canada puts the subdivision code in parentCode and the country in
        // code, and the saved vehicle carries that subdivision.
        vm.selectJurisdiction("CA", "ON")
        assertEquals(JurisdictionSelection("Ontario", "ON", "CA"), vm.selection.value)
        val added = vm.saveVehicle("CA", "ABCD123", null).done()
        assertEquals(Status.SUCCESS, added.status)
        val id = added.data!!.id
        assertEquals("ON", added.data!!.subdivision)
        // Loading went true at some point and ended false; NONE means no error was reported.
        assertTrue(loading.contains(true)); assertEquals(false, loading.last())
        assertEquals(VehicleFormViewModel.ErrorKind.NONE, errors.last())

        // A country with no subdivision leaves code null; saving with the id updates the same
        // vehicle.
        vm.selectJurisdiction("MX", null)
        assertEquals(JurisdictionSelection("Mexico", "MX", null), vm.selection.value)
        val updated = vm.saveVehicle("MX", "XYZ987", id).done()
        assertEquals("XYZ987", updated.data!!.licensePlate)
        assertEquals("MX", vm.loadVehicle(id).done().data!!.jurisdiction)

        // The server rejects a blank plate, giving a SERVER error with loading back to false.
        val failed = vm.saveVehicle("MX", " ", id).done()
        assertEquals(Status.ERROR, failed.status)
        assertEquals(VehicleFormViewModel.ErrorKind.SERVER, errors.last())
        assertEquals(false, loading.last())

        // After deletion, loading the vehicle answers 404.
        assertEquals(Status.SUCCESS, vm.deleteVehicle(id).done().status)
        assertEquals(404, vm.loadVehicle(id).done().error!!.code)
    }
}
