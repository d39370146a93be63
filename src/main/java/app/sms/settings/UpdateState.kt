package app.sms.settings

/** How an update of the SMS settings went. */
sealed class UpdateState
