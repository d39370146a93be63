/*
 * Sealed root of the states SmsLoaderViewModel publishes, YesDisplaySms and DoNotDisplaySms among
 * them.
 */
package app.sms.settings

sealed class SmsLoaderState
