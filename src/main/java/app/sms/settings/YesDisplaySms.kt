package app.sms.settings

import common.NonNullMarker

/**
 * Counterpart of DoNotDisplaySms; no data is carried beyond the shared marker.
 */
data class YesDisplaySms(
    val unit: NonNullMarker = NonNullMarker
) : SmsLoaderState()
