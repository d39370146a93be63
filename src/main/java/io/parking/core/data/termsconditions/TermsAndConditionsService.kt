package io.parking.core.data.termsconditions

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The server's terms endpoints; status and acceptance are per signed-in user. */
interface TermsAndConditionsService {
    /** Whether the signed-in user has current documents left to accept. */
    data class TermsStatus(val pending: Boolean)

    /**
     * The ids are TermsAndConditions.id values of the documents accepted.
     */
    data class Acceptance(val ids: List<String>)

    @GET("terms")
    fun getDocuments(): Single<List<TermsAndConditions>>

    @GET("terms/status")
    fun getStatus(): Single<TermsStatus>

    /**
     * Completable: success means the server answered, with no body read.
     */
    @POST("terms/accept")
    fun accept(@Body acceptance: Acceptance): Completable
}
