package io.parking.core.data.usersettings

import app.support.UserPreferences

/** The settings of the user of this device, kept in its preferences. */
class UserSettingsProvider(private val userPreferences: UserPreferences) {
    /**
     * Onboarding is kept per user id, so a second user on this device starts it again.
     */
    fun getOnboardingFlowCompleted(userId: Long): Boolean = userPreferences.isCompletedFlow(userId)

    fun getFirebaseMessagingToken(): String = userPreferences.firebaseMessagingToken

    fun setFirebaseMessagingToken(token: String) = userPreferences.setFirebaseMessagingToken(token)

    /**
     * Null when no country has been stored.
     */
    fun getUserIso(): String? = userPreferences.iso
}
