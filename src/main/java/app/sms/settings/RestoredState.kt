/*
 * ScreenEvent carrying a nullable UserType plus non-null country ISO and phone strings.
 */
package app.sms.settings

import io.parking.core.data.user.UserType

data class RestoredState(
    val userType: UserType?,
    val countryIso: String,
    val phone: String
) : ScreenEvent()
