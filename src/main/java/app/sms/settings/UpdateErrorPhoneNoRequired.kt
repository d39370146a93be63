package app.sms.settings

import common.NonNullMarker

/**
 * Distinct from UpdateError so a missing phone number can be reported separately from a generic
 * failure.
 */
data class UpdateErrorPhoneNoRequired(val unit: NonNullMarker = NonNullMarker) : UpdateState()
