/*
 * Drives a code verification screen: configure sets the auth method and destination, the typed
 * code is stored and checked locally, and requestVoiceCode, resendCode and confirmCode call
 * AuthClient and map its status stream into LiveData. Every remote call also drives the shared
 * loading flag, and both confirm failures and local validation failures are reported through
 * credentialError. configure should run before any request, since the requests read method and
 * source.
 */
package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.CredentialException
import io.parking.core.data.auth.UnknownErrorException
import io.parking.core.data.auth.WrongCredentialException

class VerificationViewModel( private val maxLength: Int, private val minLength: Int, private val authClient: AuthClient) : ViewModel() {
    var countryCode: String? = null
        private set
    val loading = MutableLiveData<Boolean>()
    var source = ""
        private set
    var method: AuthService.Method = AuthService.Method.PHONE
        private set
    val credentialError = MutableLiveData<CredentialException?>()
    private val inputValue = MutableLiveData<String>()
    val validity = MutableLiveData<Boolean>()

    init {
        // Set with postValue, so loading stays null until the main thread applies the update.
        loading.postValue(false)
    }

    private fun clearError() {
        postError(null)
    }

    private fun requestCodeStatus(method: AuthService.Method): LiveData<Status> {
        // The mapping runs once per emission and only while the returned LiveData is observed, so
        // loading follows the request only after a caller observes it.
        return authClient.requestCode(method, source).map {
            when(it.status) {
                Status.SUCCESS -> {
                    loading.postValue(false)
                }
                Status.LOADING -> {
                    loading.postValue(true)
                }
                Status.ERROR -> {
                    loading.postValue(false)
                }
            }
            it.status
        }
    }

    private fun postError(error: CredentialException?) {
        credentialError.postValue(error)
    }

    private fun updateSource(source: String) {
        var newSource = source

        // Only a phone number with a country code gets a leading plus, so "123" becomes "+123";
        // the country code itself is not prepended.
        if (method == AuthService.Method.PHONE && countryCode != null) {
            newSource = "+$newSource"
        }
        this.source = newSource
    }

    private fun isInputValid(reportError: Boolean): Boolean {
        return try {
            // Inputs longer than minLength are checked against maxLength, the rest against
            // minLength; with min 4 and max 6, five characters are checked as 6 and three as 4.
            val len = if ((inputValue.value?.length ?: 0) > minLength) maxLength else minLength
            AuthClient.LocalCredentialValidator.validate(inputValue.value ?: "", length = len)
            true
        } catch (e: CredentialException) {
            // onInputChanged passes false so that typing never shows an error, while confirmCode
            // passes true.
            if (reportError) {
                postError(e)
            }
            false
        }
    }

    fun requestVoiceCode(): LiveData<Status> {
        return requestCodeStatus(AuthService.Method.VOICE)
    }

    fun confirmCode(): LiveData<ConfirmationResult?> {
        if (!isInputValid(true)) {
            return AbsentLiveData.create()
        }
        return authClient.confirm(method, source, inputValue.value!!) .map {
            when(it.status) {
                Status.SUCCESS -> {
                    loading.postValue(false)
                    // NEW covers both userExists false and missing data.
                    val type = when( it.data?.userExists == true) {
                        true -> {
                            ConfirmationResult.ConfirmationType.EXISTING
                        }
                        else -> {
                            ConfirmationResult.ConfirmationType.NEW
                        }
                    }
                    ConfirmationResult(type, it.data?.token)
                }
                Status.LOADING -> {
                    loading.postValue(true)
                    null
                }
                Status.ERROR -> {
                    loading.postValue(false)
                    // Codes 400 to 404 mean a wrong code; any other code, or a null error, is
                    // reported as unknown.
                    when(it.error?.code) {
                        in 400..404 -> {
                            postError(WrongCredentialException(it.message))
                        }
                        else -> {
                            postError(UnknownErrorException(it.message))
                        }
                    }
                    ConfirmationResult(ConfirmationResult.ConfirmationType.ERROR, null)
                }
            }
        }
    }

    fun resendCode(): LiveData<Status> {
        clearError()
        return requestCodeStatus(method)
    }

    fun configure(authMethod: AuthService.Method, source: String, countryCode: String?) {
        this.method = authMethod
        this.countryCode = countryCode
        updateSource(source)
    }

    fun onInputChanged(inputValue: String) {
        clearError()
        // Uses setValue, so this must run on the main thread, and isInputValid below can read the
        // new value at once.
        this.inputValue.value = inputValue
        // Validity is recomputed only at exactly maxLength and otherwise keeps its last value.
        if (this.inputValue.value?.length == maxLength) {
            validity.value = isInputValid(false)
        }
    }

    data class ConfirmationResult(val type: ConfirmationType, val token: String? = null) {
        enum class ConfirmationType {
            NEW, EXISTING, ERROR
        }
    }
}
