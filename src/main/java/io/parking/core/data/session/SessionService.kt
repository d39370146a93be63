package io.parking.core.data.session

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's session endpoints: a session is created or extended from a quote and paid as [Payment] says. */
interface SessionService {
    /**
     * The list may be empty when the user has no running session.
     */
    @GET("sessions/active")
    fun active(): Single<List<Session>>

    @GET("sessions/{id}")
    fun get(@Path("id") id: Long): Single<Session>

    @POST("sessions")
    fun create(@Body payment: Payment): Single<Session>

    @POST("sessions/{id}/extend")
    fun extend(@Path("id") id: Long, @Body payment: Payment): Single<Session>

    /**
     * Only quoteId is always needed; which of the other ids or the token go with it depends on
     * method.
     */
    data class Payment(
        val quoteId: Long,
        val method: String?,
        val cardId: Long? = null,
        val walletId: Long? = null,
        val token: String? = null,
        val validationCode: String? = null
    )
}
