/*
 * Retrofit endpoints that price a parking stay: request builds a quote from a rate version and a
 * duration, get fetches one again, and validate applies a code and answers with the validated
 * quote.
 */
package io.parking.core.data.quote

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's quote endpoints. */
interface QuoteService {
    @POST("quotes")
    fun request(@Body request: QuoteRequest): Single<Quote>

    @GET("quotes/{id}")
    fun get(@Path("id") id: Long): Single<Quote>

    @POST("quotes/{id}/validation")
    fun validate(@Path("id") id: Long, @Body code: Map<String, String>): Single<Quote>

    /**
     * duration is in minutes. A non-null sessionId makes the quote an extension of that session;
     * the other nullable fields may be left null.
     */
    data class QuoteRequest(
        val rateCreatedAt: String?,
        val duration: Long,
        val vehicleId: Long?,
        val spaceId: String?,
        val validationCode: String?,
        val sessionId: Long?
    )
}
