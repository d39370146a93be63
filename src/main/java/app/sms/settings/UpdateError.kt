package app.sms.settings

import common.NonNullMarker

/**
 * Data class needs a property, so the marker stands in; every instance is equal to every other.
 */
data class UpdateError(val unit: NonNullMarker = NonNullMarker) : UpdateState()
