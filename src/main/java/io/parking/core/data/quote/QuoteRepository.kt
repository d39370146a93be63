package io.parking.core.data.quote

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

/**
 * Every call goes to the server. No quote is kept between calls.
 */
class QuoteRepository(private val service: QuoteService, private val schedulerPool: SchedulerPool) {
    /** Asks the server for a quote at the rate made at [rateCreatedAt] for [duration] minutes (extending [sessionId] if given). */
    fun requestQuote(
        rateCreatedAt: String?, duration: Long, vehicleId: Long?, spaceId: String?, validationCode: String?, sessionId: Long?
    ): LiveData<Resource<Quote>> = service.request(
        QuoteService.QuoteRequest(rateCreatedAt, duration, vehicleId, spaceId, validationCode, sessionId)
    ).asResource(schedulerPool)

    /**
     * Reads back a quote already made, by the id the server gave it.
     */
    fun get(id: Long): LiveData<Resource<Quote>> = service.get(id).asResource(schedulerPool)

    /** Applies a validation code to quote [id]; gives the new, validated quote. */
    fun validate(id: Long, code: String): LiveData<Resource<Quote>> =
        service.validate(id, mapOf("code" to code)).asResource(schedulerPool)
}
