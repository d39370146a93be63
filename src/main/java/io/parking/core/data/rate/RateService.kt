package io.parking.core.data.rate

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The rate of a session's zone; [legacy] asks for it in the older generation's terms. */
interface RateService {
    /**
     * legacy goes as a query parameter, as in sessions/{id}/rate?legacy=true.
     */
    @GET("sessions/{id}/rate")
    fun getForSession(@Path("id") sessionId: Long, @Query("legacy") legacy: Boolean): Single<Rate>
}
