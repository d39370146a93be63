package app.sms.settings

import common.NonNullMarker

/**
 * Carries no payload; equality always holds between instances, so distinct-until-changed filters
 * collapse repeats.
 */
data class UpdateLoading(val unit: NonNullMarker = NonNullMarker) : UpdateState()
