/*
 * Hosts a Conductor router inside a plain frame layout and decides, when the activity resumes,
 * whether the terms screen or the next screen comes first. Each resume reloads the user; a loaded
 * user is saved to the shared UserStore and its id becomes the Firebase Analytics user id. The
 * terms status request runs only while the router has no root controller, and its subscription is
 * kept in the view model's disposable. A failed status request shows the terms screen as root.
 */
package io.parking.core.ui.activities.main

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.lifecycle.Observer
import analytics.AnalyticsTracker
import base.BaseActivity
import app.binding.PlainFrameBinding
import helpers.UserStore
import I6.AppPreferences
import app.terms.TermsViewModel
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.firebase.analytics.FirebaseAnalytics
import io.parking.core.data.reObserve
import io.parking.core.data.user.User
import javax.inject.Inject
import terms.TermsController

class MainActivity : BaseActivity() {

  @Inject
  lateinit var viewModel: TermsViewModel

  @Inject
  lateinit var analyticsTracker: AnalyticsTracker

  @Inject
  lateinit var preferences: AppPreferences

  private val userStore: UserStore
    get() = UserStore

  private lateinit var activityMainBinding: PlainFrameBinding

  override val screenName = "main"

  lateinit var router: Router

  private val userObserver = Observer<User?> { onUserLoaded(it) }

  private fun disposeLoading() {
    viewModel.disposable?.dispose()
  }

  /**
   * A null user is ignored. A user whose id is null is still saved, but the analytics user id is
   * left as it was.
   */
  private fun onUserLoaded(user: User?) {
    if (user != null) {
      updateUser(user)

      FirebaseAnalytics.getInstance(this).apply {
        val id = user.id
        if (id != null) {
          setUserId(id.toLong().toString())
        }
      }
    }
  }

  fun updateUser(user: User) {
    userStore.save(user)
  }

  /**
   * The router gets the back press first, and the default activity behaviour runs only when the
   * router has nothing left to pop.
   */
  override fun onBackPressed() {
    if (!router.handleBack()) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activityMainBinding = PlainFrameBinding.inflate(layoutInflater)
    setContentView(activityMainBinding.root)

    // Passing savedInstanceState lets the router restore its controller stack after the activity
    // is recreated, which is why onResume checks for a root before choosing one.
    router = Conductor.attachRouter(
      this, activityMainBinding.root, savedInstanceState
    )

    // Keeps the soft keyboard hidden when the activity opens.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home pops the current controller and consumes the event. Other items return false so the
    // default handling still runs.
    return when (item.itemId) {
      android.R.id.home -> {
        router.popCurrentController()
        return true
      }
      else -> false
    }
  }

  override fun onResume() {
    super.onResume()

    viewModel.loadUser().reObserve(this, userObserver)

    // Once a root exists, whether restored or set on an earlier resume, later resumes skip the
    // status check and do not replace the screen.
    if (!router.hasRootController()) {
      viewModel.disposable = viewModel.loadTermsStatus()
        .doOnDispose { disposeLoading() }
        .subscribe({
          if (it) {
            // Terms the driver already approved here have every loaded document id accepted
            // without showing TermsController; an empty or null list sends nothing.
            if (!preferences.needsTermsAcceptance()) {
              viewModel.documents.reObserve(this) { resource ->
                val data = resource.data
                if (!data.isNullOrEmpty()) {
                  val payload = data.map { doc -> doc.id }
                  viewModel.acceptTerms(payload)
                }
              }
              analyticsTracker.navigateNext(this)
            } else {
              // Pending terms not yet approved here show the terms screen as root.
              router.setRoot(RouterTransaction.with(TermsController.newInstance()))
            }
          } else {
            // A false status skips the terms screen and hands off to
            // analyticsTracker.navigateNext.
            analyticsTracker.navigateNext(this)
          }
        }, {
          router.setRoot(RouterTransaction.with(TermsController.newInstance()))
        })
    }
  }
}
