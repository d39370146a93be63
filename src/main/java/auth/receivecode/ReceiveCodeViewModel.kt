/*
 * Turns a phone code request from the auth client into a true/false result stream, while
 * publishing loading and error state for the screen to observe. requestVerificationCode clears any
 * old error and logs the phone to the crash reporter. It then maps each resource status: LOADING
 * sets loading true, every other status sets it false, and only SUCCESS yields true.
 */
package auth.receivecode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import crash.CrashlyticsCrashReporter
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import javax.inject.Inject

class ReceiveCodeViewModel @Inject constructor(
    private val authClient: AuthClient,
    private val crashlyticsCrashReporter: CrashlyticsCrashReporter
) : ViewModel() {

    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<ReceiveCodeError>()

    enum class ReceiveCodeError {
        SERVER
    }

    init {
        // postValue delivers later on the main thread, so observers see false shortly after
        // creation.
        loadingState.postValue(false)
    }

    private fun reportPhone(phone: String?) {
        crashlyticsCrashReporter.log(phone)
    }

    fun clearError() {
        errorState.postValue(null)
    }

    fun requestVerificationCode(phone: String): LiveData<Boolean> {
        clearError()
        reportPhone(phone)

        // The number is sent with a leading plus, so "441234" goes out as "+441234".
        val response = authClient.requestInitialToken(
            AuthService.Method.PHONE,
            "+$phone"
        )

        return response.map { resource: Resource<Void> ->
            when (resource.status) {
                Status.LOADING -> {
                    loadingState.postValue(true)
                    false
                }
                Status.SUCCESS -> {
                    loadingState.postValue(false)
                    true
                }
                Status.ERROR -> {
                    loadingState.postValue(false)
                    // An ERROR resource with no error object leaves errorState unchanged.
                    resource.error?.let { errorState.postValue(ReceiveCodeError.SERVER) }
                    false
                }
                else -> {
                    loadingState.postValue(false)
                    false
                }
            }
        }
    }
}
