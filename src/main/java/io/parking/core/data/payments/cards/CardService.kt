package io.parking.core.data.payments.cards

import io.reactivex.Single
import retrofit2.http.GET

/** The server's card endpoints, for the signed-in user. */
interface CardService {
    @GET("cards")
    fun getAll(): Single<List<Card>>
}
