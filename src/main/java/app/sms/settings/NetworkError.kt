package app.sms.settings

import common.NonNullMarker

/**
 * Screen event with no detail; every NetworkError equals every other instance.
 */
data class NetworkError(val unit: NonNullMarker = NonNullMarker) : ScreenEvent()
