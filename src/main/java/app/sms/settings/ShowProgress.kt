/*
 * Screen event with no payload that shows the settings screen's progress spinner.
 */
package app.sms.settings

data class ShowProgress constructor(val unit: Unit = Unit) : ScreenEvent()
