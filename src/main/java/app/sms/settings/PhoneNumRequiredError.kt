/*
 * ScreenEvent holding only Unit, so PhoneNumRequiredError() builds it with no arguments.
 */
package app.sms.settings

data class PhoneNumRequiredError(val unit: Unit = Unit) : ScreenEvent()
