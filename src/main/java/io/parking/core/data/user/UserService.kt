package io.parking.core.data.user

import io.reactivex.Single
import retrofit2.http.GET

/** The server's user endpoints; the session token goes in the Authorization header. */
interface UserService {
    @GET("users/me")
    fun getUser(): Single<User>
}
