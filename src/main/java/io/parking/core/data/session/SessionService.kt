package io.parking.core.data.session

import io.reactivex.Single
import retrofit2.http.GET

/** The server's parking sessions of the signed-in user. */
interface SessionService {
    @GET("sessions/active")
    fun active(): Single<List<Session>>
}
