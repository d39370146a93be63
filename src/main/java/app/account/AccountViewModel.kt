/*
 * Exposes account data and actions to the UI as LiveData, handing each call to the auth client,
 * repositories or preferences. The user stream unwraps the repository's user resource, and
 * updateUser calls the repository only once that value is present. An update sets saving to true,
 * clears it when the repository emits, and turns 400, 403 and 500 failures into UpdateError values
 * posted to error.
 */
package app.account

import I6.AppPreferences
import I6.AppSettingsRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider

import okhttp3.ResponseBody
import java.net.HttpURLConnection

class AccountViewModel(
    private val authClient: AuthClient,
    private val userRepository: UserRepository,
    private val userSettings: UserSettingsProvider,
    private val preferences: AppPreferences,
    private val cardRepository: CardRepository,
    private val settingsRepo: AppSettingsRepository
) : ViewModel() {

    val saving = MutableLiveData<Boolean>()
    /**
     * Holds the resource's data only, so observers see a possibly null User rather than its
     * status.
     */
    val user = userRepository.load().map(UserDataMapper.instance)
    val error = MutableLiveData<UpdateError>()
    /**
     * Calls getAll on every read instead of caching one stream.
     */
    val cards: LiveData<Resource<List<Card>>>
        get() = cardRepository.getAll()

    var ready = true

    fun deleteAccount(): LiveData<Resource<ResponseBody>?> {
        return userRepository.deleteAccount()
    }

    fun getLanguage(): String {
        return preferences.getLanguage()
    }

    fun logout() {
        authClient.logout()
    }
    
    fun getIso(): String? {
        return userSettings.getUserIso()
    }

    fun updateUser(userUpdates: UserService.UserUpdates): LiveData<Boolean> {
        saving.postValue(true)

        // Updates need a loaded user; without one an absent LiveData is returned and the
        // repository is never called.
        return if (user.value == null) {
            AbsentLiveData.create<Boolean>()
        } else {
            // The lambda runs per repository emission, and only while the returned LiveData is
            // observed.
            userRepository.update(userUpdates).map { resource ->
                saving.postValue(false)

                // Translate the HTTP error code of a failed update into a user-facing error
                if (resource.status === Status.ERROR) {
                    // Other codes, such as 404, or a null error post nothing, yet the result is
                    // still false.
                    when (resource.error?.code) {
                        HttpURLConnection.HTTP_BAD_REQUEST -> error.postValue(UpdateError.INVALID_INPUT)
                        HttpURLConnection.HTTP_FORBIDDEN -> error.postValue(UpdateError.SPLIT_ACCOUNT_ERROR)
                        HttpURLConnection.HTTP_INTERNAL_ERROR -> error.postValue(UpdateError.SERVER_ERROR)
                    }
                }

                // Only SUCCESS gives true; both LOADING and ERROR map to false.
                resource.status === Status.SUCCESS
            }
        }
    }

    /**
     * One shared instance serves as the mapping function for the user stream.
     */
    private class UserDataMapper private constructor() : Function1<Resource<User>, User?> {
        override operator fun invoke(it: Resource<User>): User? {
            return it.data
        }

        companion object {
            val instance = UserDataMapper()
        }
    }

    enum class UpdateError {
        INVALID_INPUT,
        SPLIT_ACCOUNT_ERROR,
        SERVER_ERROR
    }
}
