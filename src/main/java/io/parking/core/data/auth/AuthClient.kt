package io.parking.core.data.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.support.UserPreferences
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.Status
import io.parking.core.data.asResource
import io.reactivex.Completable

/** Signs the driver in with a code sent to a phone number or e-mail address. */
class AuthClient(
    private val authService: AuthService,
    private val schedulerPool: SchedulerPool,
    private val userPreferences: UserPreferences
) {
    /** Checks a typed code before it goes to the server. */
    object LocalCredentialValidator {
        /**
         * Throws CredentialException unless value is exactly length digits. An empty value passes
         * only when length is 0. Char.isDigit also accepts non-ASCII digits.
         */
        fun validate(value: String, length: Int) {
            if (value.length != length || !value.all { it.isDigit() }) {
                throw CredentialException("The code must have $length digits")
            }
        }
    }

    /** Sends the first code to [loginId]. */
    fun requestInitialToken(method: AuthService.Method, loginId: String): LiveData<Resource<Void>> =
        authService.requestCode(AuthService.CodeRequest(method, loginId)).asResource()

    /** Sends the code again, or by voice call with [AuthService.Method.VOICE]. */
    fun requestCode(method: AuthService.Method, loginId: String): LiveData<Resource<Void>> =
        authService.resendCode(AuthService.CodeRequest(method, loginId)).asResource()

    /**
     * Unlike the two code requests, this one gives the Confirmation itself: the session token and
     * whether the user is new.
     */
    fun confirm(method: AuthService.Method, loginId: String, code: String): LiveData<Resource<AuthService.Confirmation>> =
        authService.confirm(AuthService.ConfirmRequest(method, loginId, code)).asResource(schedulerPool)

    /** Ends the session on the server, then forgets it on the device. */
    fun logout() {
        // Errors are turned into completion, so the device forgets the account key even when the
        // server call fails.
        authService.logout().onErrorComplete().subscribeOn(schedulerPool.io)
            .subscribe { userPreferences.setAccountKey("") }
    }

    /**
     * A Completable has no value, so it becomes a Single of Unit. The map drops the Unit and
     * re-types each state as Resource<Void>.
     */
    private fun Completable.asResource(): LiveData<Resource<Void>> =
        toSingleDefault(Unit).asResource(schedulerPool).map {
            when (it.status) {
                Status.SUCCESS -> Resource.success(null)
                Status.ERROR -> Resource.error(it.message, null, it.error)
                else -> Resource.loading(null)
            }
        }
}
