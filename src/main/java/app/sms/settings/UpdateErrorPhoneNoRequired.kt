/*
 * UpdateState subtype with no payload beyond a defaulted Unit constructor field.
 */
package app.sms.settings

data class UpdateErrorPhoneNoRequired(val unit: Unit = Unit) : UpdateState()
