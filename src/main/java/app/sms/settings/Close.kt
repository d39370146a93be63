package app.sms.settings

import common.NonNullMarker

/**
 * Marker-only data class; all Close instances compare equal, so repeated emissions look identical.
 */
data class Close(val unit: NonNullMarker = NonNullMarker) : ScreenEvent()
