package model

/**
 * Remote settings for the get-started step of onboarding.
 */
data class GetStartedFlags(
    val isGetStartedRequired: Boolean = false
)
