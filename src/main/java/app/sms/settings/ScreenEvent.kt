package app.sms.settings

/** What the SMS settings screen is told to show, one event at a time. */
sealed class ScreenEvent
