package onboarding

import I6.AppPreferences
import I6.GetStartedType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.support.UserPreferences
import io.parking.core.data.user.UserRepository

/**
 * The onboarding flow: it has started for a driver with a session, whose user's flow may be
 * complete; without a session the driver signs in first.
 */
class OnBoardingViewModel(
    private val appPreferences: AppPreferences,
    private val userPreferences: UserPreferences,
    private val userRepository: UserRepository
) : ViewModel() {
    private var userId: Long? = null

    /**
     * Each call loads the user again and remembers the id. A missing or non-numeric id gives null.
     */
    fun userId(): LiveData<Long?> = userRepository.load().map { resource ->
        resource.data?.id?.toLongOrNull().also { userId = it }
    }

    fun markFlowStarted() {
        // Does nothing until userId() has delivered an id.
        userId?.let { userPreferences.setCompletedFlow(it.toString(), false) }
    }

    /** Started with e-mail when the driver's e-mail is known and no phone number is. */
    fun getStartedType(): GetStartedType =
        if (userPreferences.email.isNotEmpty() && userPreferences.phone.isEmpty()) GetStartedType.EMAIL else GetStartedType.PHONE

    /**
     * The session is read once, at the call, and later changes never reach this LiveData.
     */
    fun flowChanges(): LiveData<Boolean> = MutableLiveData(appPreferences.hasSession())
}
