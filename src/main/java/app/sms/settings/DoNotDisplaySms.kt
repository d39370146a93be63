/*
 * Data-less SmsLoaderState; the defaulted Unit lets callers build it with no arguments.
 */
package app.sms.settings

data class DoNotDisplaySms(
    val unit: Unit = Unit
) : SmsLoaderState()
