package io.parking.core.data.zone

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's zone search: the zones near a point, nearest first. */
interface ZoneService {
    @GET("zones")
    fun near(@Query("lat") latitude: Double, @Query("lng") longitude: Double, @Query("radius") radius: Int?): Single<List<Zone>>
}
