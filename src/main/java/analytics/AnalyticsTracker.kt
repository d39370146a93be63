package analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.parking.core.ui.scenes.pager.PagerActivity

/** Logs events and screens to Firebase Analytics, and takes a signed-in driver on from the terms. */
class AnalyticsTracker(private val context: Context) {

    /** The step after the terms: the post-login screens. */
    fun navigateNext(activity: Activity) {
        activity.startActivity(Intent(activity, PagerActivity::class.java))
        // Finishing drops the terms screen from the back stack, so Back from the pager does not
        // return to it.
        activity.finish()
    }

    fun logEvent(name: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    fun logScreen(activity: Activity, name: String, params: Bundle?) {
        // The caller's params are copied, so adding the screen name and class never alters the
        // caller's bundle. Null params give a bundle with just these two.
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle(params ?: Bundle()).apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }
}
