package io.parking.core.data.user

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH

/** The server's user endpoints; the session token goes in the Authorization header. */
interface UserService {
    /**
     * The user is the one whose session token goes with the request.
     */
    @GET("users/me")
    fun getUser(): Single<User>

    /** The fields of the user to change; null ones stay as they are. */
    data class UserUpdates(
        val email: String? = null,
        val phone: String? = null,
        val mobile: String? = null,
        val userSettings: UserSettings? = null
    )

    /**
     * Only non-null fields of UserUpdates are meant to change; the answer is the user after the
     * change.
     */
    @PATCH("users/me")
    fun update(@Body updates: UserUpdates): Single<User>

    /**
     * The body is taken raw because nothing in it is read.
     */
    @DELETE("users/me")
    fun delete(): Single<ResponseBody>
}
