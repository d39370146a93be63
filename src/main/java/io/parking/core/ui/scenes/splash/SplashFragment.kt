/*
 * Runs the splash screen and acts on the view model's navigation actions. LOADING shows a scene
 * with a rotating logo. UPDATE_REQUIRED lets that rotation finish one more pass and then swaps in
 * an update prompt. The pass and PIN actions wait for the user resource to settle and then hand
 * off to SplashNavigationHandler. Observers are attached and legacy notification channels are
 * removed before splashViewModel.start() runs, and analytics events from the view model are
 * forwarded to analyticsTracker. LOADING must arrive before any other handled action, because that
 * path is the only one that sets the lateinit animation the others read.
 */
package io.parking.core.ui.scenes.splash

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.transition.Scene
import channels.NotificationChannelRegistry
import controllers.BaseController
import extensions.addTo
import extensions.clicks
import extensions.enterScene
import io.parking.core.R
import io.parking.core.data.Status
import navigation.NavigationEventHandler
import routing.SplashNavigationHandler
import subjects.EventSubject
import watchers.DestroyWatcher
import javax.inject.Inject

class SplashFragment : BaseController() {
    override val screenName = "splash"
    private lateinit var animation: Animation

    @Inject
    lateinit var splashViewModel: SplashViewModel

    @Inject
    lateinit var navigationEventHandler: NavigationEventHandler

    private lateinit var splashNavigationHandler: SplashNavigationHandler

    internal val completionSubject: EventSubject<Boolean> = EventSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.scene_splash, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // A new handler is made each time the view is created, so it belongs to the current view.
        splashNavigationHandler = SplashNavigationHandler()

        splashViewModel.getNavigationEvents().observe(this) { action ->
            when (action) {
                SplashViewModel.Action.LOADING -> {
                    showLoadingScene(view)
                }

                SplashViewModel.Action.UPDATE_REQUIRED -> {
                    showUpdateRequiredScene(view)
                }

                SplashViewModel.Action.PASS -> {
                    observeUserAndNavigate()
                }
                SplashViewModel.Action.PASS_FB -> {
                    observeUserAndNavigate(isFacebookPass = true)
                }
                SplashViewModel.Action.ENTER_PIN -> {
                    observeUserAndNavigate(isEnterPin = true)
                }
                // A failed PIN login still navigates like a plain pass, and then shows the
                // invalid-credentials toast.
                SplashViewModel.Action.PASS_PIN_FAILED -> {
                    observeUserAndNavigate()
                    showToast(R.string.error_pin_code_login_invalid_credentials)
                }
                else -> {
                    // no-op
                }
            }
        }

        // Channel cleanup runs before start(), so it happens before the view model can emit
        // anything.
        deleteLegacyNotificationChannels()
        splashViewModel.start()

        splashViewModel.getAnalyticsEvents().observe(this) { event ->
            when (event) {
                SplashViewModel.AnalyticsEvent.FACEBOOK_LOGIN ->
                    analyticsTracker.logEvent(event.getEvent())
                SplashViewModel.AnalyticsEvent.AUTO_LOGIN_SUCCESS ->
                    analyticsTracker.logEvent(event.getEvent())
                SplashViewModel.AnalyticsEvent.AUTO_LOGIN_FAIL ->
                    analyticsTracker.logEvent(event.getEvent())
                // Only this event carries parameters, and each one is copied into the bundle as a
                // boolean; null parameters give an empty bundle.
                SplashViewModel.AnalyticsEvent.AUTO_LOGIN_MISSING_KEYS -> {
                    analyticsTracker.logEvent(event.getEvent(), Bundle().apply {
                        event.getParams()?.forEach {
                            putBoolean(it.key, it.value)
                        }
                    })
                }
                else -> { /* no-op */ }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DestroyWatcher.watch(this)
    }

    private fun deleteLegacyNotificationChannels() {
        activity?.let { context ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Channels were named by integer ids. With a count of 303305, ids "303303" and
                // "303304" are deleted; any count at or below 303303 gives an empty range and
                // deletes nothing.
                val notificationChannelsCount = NotificationChannelRegistry.channelCount()
                for (id in LEGACY_CHANNEL_ID_START until notificationChannelsCount) {
                    notificationManager.deleteNotificationChannel(id.toString())
                }
            }
        }
    }

    private fun showLoadingScene(view: View) {
        val sceneRoot = view.findViewById<ViewGroup>(R.id.content_frame)
        // activity!! throws if the fragment has no activity when LOADING arrives.
        val loadingScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_loading, activity!!)
        loadingScene.setEnterAction {
            // start splash logo rotation animation
            startSplashAnimation(view)
        }
        loadingScene.enterScene(activity, null)
    }

    private fun startSplashAnimation(view: View) {
        // This is the only assignment of animation; observeUserAndNavigate and awaitAnimationThen
        // read it, so LOADING must come first or they throw UninitializedPropertyAccessException.
        animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_forever)
        animation.setAnimationListener(SplashAnimationListener(this))
        val imageView: ImageView = view.findViewById(R.id.spot_logo)
        imageView.startAnimation(animation)
    }

    private fun observeUserAndNavigate(isFacebookPass: Boolean = false, isEnterPin: Boolean = false) {
        // SUCCESS and ERROR both navigate, so a failed user load still leaves the splash screen;
        // every other status is ignored.
        splashViewModel.getUserResource().observe(this) { userResource ->
            when (userResource.getStatus()) {
                Status.SUCCESS,
                Status.ERROR -> {

                    // since user status is now "completed" we want to stop the animation
                    animation.cancel()

                    // Only the PIN path forwards the auth method, login id and token from the view
                    // model.
                    if (isEnterPin) {
                        splashNavigationHandler.navigate(
                            activity,
                            isFacebookPass,
                            isEnterPin,
                            splashViewModel.getAuthMethod(),
                            splashViewModel.getLoginId(),
                            splashViewModel.getToken()
                        )
                    } else {
                        splashNavigationHandler.navigate(activity, isFacebookPass, isEnterPin)
                    }
                }
                else -> {}
            }
        }
    }

    private fun showUpdateRequiredScene(view: View) {
        // The update scene is entered only after completionSubject emits true, which lets the logo
        // finish its current rotation before the screen changes.
        awaitAnimationThen {
            val sceneRoot = view.findViewById<ViewGroup>(R.id.content_frame)
            val updateRequiredScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_login_update_required, activity!!)

            updateRequiredScene.setEnterAction {
                setupUpdateRequiredScene(view, updateRequiredScene)
            }
            updateRequiredScene.enterScene(activity, R.anim.pull_in_from_bottom)
        }
    }

    private fun setupUpdateRequiredScene(view: View, scene: Scene) {
        // The message is formatted with the installed app's name from resources.
        val installedAppName = view.resources.getString(R.string.app_name)
        scene.sceneRoot.findViewById<TextView>(R.id.body).text =
            view.resources.getString(R.string.login_update_required_message, installedAppName)
        analyticsTracker.logScreen(activity as Activity, "login_update_required", null)
        scene.sceneRoot.findViewById<View>(R.id.update_now_button).clicks().subscribe {
            // The button opens the app update and then logs the tap.
            splashNavigationHandler.openAppUpdate(activity)
            analyticsTracker.logEvent("login_update_now", null)
        }
    }

    private fun awaitAnimationThen(callback: () -> Unit) {
        // let the animation end after one more repetition
        animation.repeatCount = 1
        // The subscription goes into compositeDisposable; emitted false values are ignored, and
        // only true runs the callback.
        compositeDisposable.addTo(completionSubject.subscribe {
            if (it) {
                callback()
            }
        })
    }

    companion object {
        // first id of the notification channels created by older app versions
        private const val LEGACY_CHANNEL_ID_START = 303303
    }
}
