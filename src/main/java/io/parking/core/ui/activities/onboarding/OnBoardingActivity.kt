/*
 * Hosts the onboarding Conductor router and picks its first screen from the view model's
 * flow-change events. onCreate reads the intent extras before it registers the flow observer, so
 * navigateToAuth can use them. A started flow goes through observeOnboardingCompleted, which
 * checks for a session and the user's per-user completion flag. A stopped flow, when no root
 * exists yet, shows the stored session notifications and then sets the auth or terms root. Every
 * navigation to auth clears the shared UserStore.
 */
package io.parking.core.ui.activities.onboarding

import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import app.binding.PlainFrameBinding
import onboarding.NavigationEventHandler
import onboarding.OnBoardingViewModel
import helpers.UserStore
import helpers.SessionNotificationHandler
import I6.AppPreferences
import I6.GetStartedType
import app.support.UserPreferences
import transition.TransitionHelper
import receivecode.ReceiveCodeEmailController
import receivecode.ReceiveCodeSmsController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.data.auth.AuthService
import io.parking.core.data.reObserve
import io.parking.core.data.usersettings.UserSettingsProvider
import javax.inject.Inject
import terms.TermsController

class OnBoardingActivity : BaseActivity() {

  lateinit var router: Router

  @Inject
  lateinit var onBoardingViewModel: OnBoardingViewModel

  @Inject
  lateinit var navigationHandler: NavigationEventHandler

  @Inject
  lateinit var userSettings: UserSettingsProvider

  @Inject
  lateinit var preferences: AppPreferences

  private var fbAvailable: Boolean = false

  private var skipToPin: Boolean = false

  private lateinit var activityOnboardingBinding: PlainFrameBinding

  private val userStore: UserStore
    get() = UserStore

  override val screenName = "onboarding"

  private var authMethod: String? = ""
  private var loginId: String? = ""
  private var token: String? = ""

  /**
   * With no session, the start screen opens at once. With a session, it waits for a non-null user
   * id: a completed flow goes to start, otherwise the flow is marked started before auth opens.
   */
  private fun observeOnboardingCompleted() {
    if (preferences.hasSession()) {
      onBoardingViewModel.userId().observe(this) {
        if (it != null) {
          if (userSettings.getOnboardingFlowCompleted(it)) {
            navigationHandler.navigateToStart(router)
          } else {
            onBoardingViewModel.markFlowStarted()
            navigateToAuth()
          }
        }
      }
    } else {
      navigationHandler.navigateToStart(router)
    }
  }

  /**
   * Pending terms put TermsController at the root and pass fbAvailable and the get-started type as
   * a string. Otherwise, an EMAIL type picks the email code screen and any other type picks the
   * SMS one.
   */
  private fun navigateToAuth() {
    val auth = if (preferences.needsTermsAcceptance()) {
      TermsController.newInstance(fbAvailable, onBoardingViewModel.getStartedType().toString())
    } else {
      when (onBoardingViewModel.getStartedType()) {
        GetStartedType.EMAIL -> ReceiveCodeEmailController.newInstance(fbAvailable)
        else -> ReceiveCodeSmsController.newInstance(fbAvailable)
      }
    }
    router.setRoot(RouterTransaction.with(auth))

    onNavigated()

    // With skipToPin, the auth screen opens over the new root. Only an authMethod of exactly
    // "PHONE" selects PHONE; any other value, including null, selects EMAIL, and a null loginId
    // becomes "".
    if (skipToPin) {
      val method = if (authMethod == "PHONE") AuthService.Method.PHONE else AuthService.Method.EMAIL
      navigationHandler
          .openAuth(router, method, loginId ?: "", token, fromLogin = true,
              helpFlow = false, popAll = true, direction = TransitionHelper.Direction.Enter)
    }
  }

  /**
   * A false event while a root controller already exists does nothing, so a restored stack is
   * kept.
   */
  private fun onFlowChanged(started: Boolean) {
    if (started) {
      observeOnboardingCompleted()
    } else if (!router.hasRootController()) {
      showSessionNotifications()
      navigateToAuth()
    }
  }

  private fun showSessionNotifications() {
    // Notifications come from this activity's shared preferences, and each one is shown in list
    // order.
    val pref = UserPreferences(sharedPreferences())
    val notifications = pref.notifications
    notifications.forEach {
      SessionNotificationHandler.show(this@OnBoardingActivity, it)
    }
  }

  fun onNavigated() {
    userStore.clear()
  }

  override fun onBackPressed() {
    if (!router.handleBack()) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    intent.apply {
      // Missing boolean extras default to false, and missing string extras leave the fields null.
      fbAvailable = getBooleanExtra("fbAvailable", false)
      skipToPin = getBooleanExtra("skipToPin", false)
      authMethod = getStringExtra("authMethod")
      loginId = getStringExtra("loginId")
      token = getStringExtra("token")
    }

    activityOnboardingBinding = PlainFrameBinding.inflate(layoutInflater)
    setContentView(activityOnboardingBinding.root)

    router = Conductor.attachRouter(
        this, activityOnboardingBinding.root, savedInstanceState
    )

    // Registered after the router is attached, because onFlowChanged reads and sets the router's
    // root.
    onBoardingViewModel.flowChanges().reObserve(this) { onFlowChanged(it) }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        router.popCurrentController()
      }
    }

    // Returns true for every item, so all menu events are consumed even though only home pops a
    // controller.
    return true
  }
}
