/*
 * Data-less ScreenEvent; the Unit field meets Kotlin's rule that data classes need a property.
 */
package app.sms.settings

data class Close(val unit: Unit = Unit) : ScreenEvent()
