package app.sms.settings

/** Events of the SMS prompt loader. */
sealed class LoaderEvent
