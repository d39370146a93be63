/*
 * Payload-free ScreenEvent; equals and hashCode treat every instance as the same value.
 */
package app.sms.settings

data class NetworkError(val unit: Unit = Unit) : ScreenEvent()
