package io.parking.core.data.vehicle

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The server's vehicle endpoints, for the signed-in user. */
interface VehicleService {
    @GET("vehicles/{id}")
    fun get(@Path("id") id: Long): Single<Vehicle>

    /**
     * The body's id is 0; the vehicle returned holds the real one.
     */
    @POST("vehicles")
    fun add(@Body vehicle: Vehicle): Single<Vehicle>

    /**
     * PUT sends the whole vehicle, not only the changed fields.
     */
    @PUT("vehicles/{id}")
    fun update(@Path("id") id: Long, @Body vehicle: Vehicle): Single<Vehicle>

    /** Answers with the vehicle deleted. */
    @DELETE("vehicles/{id}")
    fun delete(@Path("id") id: Long): Single<Vehicle>
}
