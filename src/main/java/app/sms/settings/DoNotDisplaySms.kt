package app.sms.settings

import common.NonNullMarker

/**
 * Loader outcome opposite to YesDisplaySms; the marker field only exists to satisfy data class
 * rules.
 */
data class DoNotDisplaySms(
    val unit: NonNullMarker = NonNullMarker
) : SmsLoaderState()
