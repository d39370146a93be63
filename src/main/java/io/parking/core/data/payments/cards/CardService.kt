/*
 * Retrofit endpoints that list, fetch and add the signed-in user's cards; CardRepository wraps
 * each one as Resource LiveData.
 */
package io.parking.core.data.payments.cards

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's card endpoints, for the signed-in user. */
interface CardService {
    @GET("cards")
    fun getAll(): Single<List<Card>>

    @GET("cards/{id}")
    fun get(@Path("id") id: Long): Single<Card>

    @POST("cards")
    fun add(@Body card: NewCard): Single<Card>

    /**
     * postalCode may be null; a Card with a blank postal code is flagged by isMissingBillingInfo.
     */
    data class NewCard(val number: String, val expiry: String, val postalCode: String?)
}
