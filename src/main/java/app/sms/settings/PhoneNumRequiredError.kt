package app.sms.settings

import common.NonNullMarker

/**
 * Screen-level counterpart of UpdateErrorPhoneNoRequired, carrying no payload.
 */
data class PhoneNumRequiredError(val unit: NonNullMarker = NonNullMarker) : ScreenEvent()
