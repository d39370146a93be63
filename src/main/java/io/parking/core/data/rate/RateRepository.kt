/*
 * Fetches the rate of a session's zone. The two methods differ only in the legacy query flag:
 * false asks for the current terms, true for the older generation's terms.
 */
package io.parking.core.data.rate

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class RateRepository(private val service: RateService, private val schedulerPool: SchedulerPool) {
    fun getRateForSession(sessionId: Long): LiveData<Resource<Rate>> =
        service.getForSession(sessionId, false).asResource(schedulerPool)

    fun getLegacyRateForSession(sessionId: Long): LiveData<Resource<Rate>> =
        service.getForSession(sessionId, true).asResource(schedulerPool)
}
