package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs events and screens to Firebase Analytics. */
class AnalyticsTracker(private val context: Context) {

    fun logEvent(name: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    fun logScreen(activity: Activity, name: String, params: Bundle?) {
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle(params ?: Bundle()).apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }
}
