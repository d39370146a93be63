/*
 * Payload-free SmsLoaderState; like DoNotDisplaySms, it holds only a defaulted Unit field.
 */
package app.sms.settings

data class YesDisplaySms(
    val unit: Unit = Unit
) : SmsLoaderState()
