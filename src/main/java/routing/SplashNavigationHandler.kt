package routing

import I6.AppPreferences
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.activities.onboarding.OnBoardingActivity

/** Where the splash goes next: the main screen with a session, onboarding without one. */
class SplashNavigationHandler {

    /** [authMethod], [loginId] and [token] are those of the sign-in to resume. */
    fun navigate(
        activity: Activity?,
        isFacebookPass: Boolean,
        isEnterPin: Boolean,
        authMethod: String? = null,
        loginId: String? = null,
        token: String? = null
    ) {
        // With no activity there is nothing to start or finish.
        activity ?: return
        // The sign-in extras only go to onboarding. The main screen gets a bare intent.
        val intent = if (AppPreferences(activity).hasSession()) {
            Intent(activity, MainActivity::class.java)
        } else {
            Intent(activity, OnBoardingActivity::class.java)
                .putExtra("fbAvailable", isFacebookPass)
                .putExtra("skipToPin", isEnterPin)
                .putExtra("authMethod", authMethod)
                .putExtra("loginId", loginId)
                .putExtra("token", token)
        }
        activity.startActivity(intent)
        // The splash finishes after starting the next screen, so back does not return to it.
        activity.finish()
    }

    /** Opens the app's store page, in the store app when there is one. */
    fun openAppUpdate(activity: Activity?) {
        activity ?: return
        val id = activity.packageName
        // The market: scheme needs a store app. Without one, startActivity throws
        // ActivityNotFoundException and the store's web page opens instead.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
