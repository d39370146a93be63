/*
 * ScreenEvent with no payload; all instances compare equal, since Unit is their only field.
 */
package app.sms.settings

data class HideProgress(val unit: Unit = Unit) : ScreenEvent()
