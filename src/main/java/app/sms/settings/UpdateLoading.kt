/*
 * Empty UpdateState variant; Kotlin data classes need one property, here a defaulted Unit.
 */
package app.sms.settings

data class UpdateLoading(val unit: Unit = Unit) : UpdateState()
