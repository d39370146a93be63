package app.sms.settings

import common.NonNullMarker

/**
 * Marker-only screen event; equality between instances always holds because the single field is
 * the shared marker.
 */
data class HideProgress(val unit: NonNullMarker = NonNullMarker) : ScreenEvent()
