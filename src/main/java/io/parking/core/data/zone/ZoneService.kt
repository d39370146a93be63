package io.parking.core.data.zone

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's zones: the zones near a point, nearest first, and a zone by id. */
interface ZoneService {
    @GET("zones")
    fun near(@Query("lat") latitude: Double, @Query("lng") longitude: Double, @Query("radius") radius: Int?): Single<List<Zone>>

    @GET("zones/{id}")
    fun get(@Path("id") id: Long): Single<Zone>
}
