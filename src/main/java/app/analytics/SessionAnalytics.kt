/*
 * Builds analytics events about parking sessions as Bundles and logs them through an
 * AnalyticsTracker: a creation event with the zone id, an error event with the failed resource's
 * message and status code, and a purchase event for one transaction of a session.
 */
package app.analytics

import analytics.AnalyticsTracker
import android.os.Bundle
import io.parking.core.data.Resource
import io.parking.core.data.session.Session

/** Analytics events of session payments. */
object SessionAnalytics {
    fun trackSession(tracker: AnalyticsTracker, session: Session) =
        tracker.logEvent("session_created", Bundle().apply { putLong("zone_id", session.zoneId) })

    fun trackError(tracker: AnalyticsTracker, event: String, resource: Resource<Session>) = tracker.logResourceError(event, resource)
}

/** Logs [event] with the failed request's message and status code. */
fun AnalyticsTracker.logResourceError(event: String, resource: Resource<Session>) =
    logEvent(event, Bundle().apply {
        putString("message", resource.message)
        // A resource with no error object is logged with code 0, so 0 in this event means no
        // status code was available.
        putInt("code", resource.error?.code ?: 0)
    })

/** Logs the payment [transaction] of [session]. */
fun AnalyticsTracker.logTransaction(session: Session, transaction: Session.Transaction) =
    logEvent("purchase", Bundle().apply {
        putString("transaction_id", transaction.id.toString())
        putDouble("value", transaction.amount.toDouble())
        putString("currency", transaction.currency)
        putLong("zone_id", session.zoneId)
    })
