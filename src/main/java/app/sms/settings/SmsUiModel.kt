/*
 * ScreenEvent bundling two SMS toggle flags, a nullable UserType, a country ISO and a national
 * number.
 */
package app.sms.settings

import io.parking.core.data.user.UserType

data class SmsUiModel(
    val smsReceiptsEnabled: Boolean,
    val smsRemindersEnabled: Boolean,
    val userType: UserType?,
    val userIso: String,
    val mobileNationalNumber: String
) : ScreenEvent()
