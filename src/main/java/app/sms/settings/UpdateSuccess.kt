package app.sms.settings

import common.NonNullMarker

/**
 * Payload-free update result; any two instances are equal, like the other UpdateState markers.
 */
data class UpdateSuccess(val unit: NonNullMarker = NonNullMarker) : UpdateState()
