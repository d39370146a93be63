/*
 * Fetches the parking operator's settings and keeps the last one received in memory, so reads that
 * are not forced skip the network.
 */
package io.parking.core.data.operator

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's operator endpoint. */
interface OperatorService {
    @GET("operator")
    fun get(@Query("force") force: Boolean): Single<Operator>
}

class OperatorRepository(private val service: OperatorService, private val schedulerPool: SchedulerPool) {
    private var cached: Operator? = null

    /** The operator, from the server when [force] or not loaded yet. */
    fun getOperator(force: Boolean): LiveData<Resource<Operator>> {
        // If force is false and an operator is cached, Single.just replays it. If force is true or
        // nothing is cached, the server is asked; a success replaces the cache and a failure
        // leaves it as it was.
        val single = cached?.takeUnless { force }?.let { Single.just(it) } ?: service.get(force).doOnSuccess { cached = it }
        return single.asResource(schedulerPool)
    }
}
