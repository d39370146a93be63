/*
 * Gson maps the JSON "alerts" array here, with an empty list as the default.
 */
package app.session

import com.google.gson.annotations.SerializedName

data class SessionWarningNotifications(
  @SerializedName("alerts")
  val alerts: List<SessionAlert> = emptyList()
)
