package app.sms.settings

/** The SMS settings as the driver confirms them; phoneWithCode is the number in E.164 form. */
data class SmsSubmission(
    val phoneNational: String,
    val phoneWithCode: String,
    val receipts: Boolean,
    val reminders: Boolean
)
