package io.parking.core.data.auth

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's sign-in endpoints. */
interface AuthService {
    /** How the driver signs in: the code goes by SMS to a phone number, or to an e-mail address; VOICE calls the phone. */
    enum class Method { PHONE, EMAIL, VOICE }

    /**
     * loginId is a phone number or an e-mail address, to match method.
     */
    data class CodeRequest(val method: Method, val loginId: String)

    data class ConfirmRequest(val method: Method, val loginId: String, val code: String)

    /** A confirmed code: the session token, and whether the login id was new to the server. */
    data class Confirmation(val token: String?, val userId: String?, val newUser: Boolean) {
        /**
         * Always the inverse of newUser.
         */
        val userExists: Boolean get() = !newUser
    }

    /** Sends a new code to the login id. */
    @POST("auth/code")
    fun requestCode(@Body request: CodeRequest): Completable

    /** Sends the login id's pending code again, by [CodeRequest.method] (VOICE: a call). */
    @POST("auth/resend")
    fun resendCode(@Body request: CodeRequest): Completable

    /**
     * Exchanges the typed code for a Confirmation. token and userId may be null.
     */
    @POST("auth/confirm")
    fun confirm(@Body request: ConfirmRequest): Single<Confirmation>

    /** Ends the session of the token sent with the request. */
    @POST("auth/logout")
    fun logout(): Completable
}
