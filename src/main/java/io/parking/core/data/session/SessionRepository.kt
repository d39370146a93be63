package io.parking.core.data.session

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class SessionRepository(private val service: SessionService, private val schedulerPool: SchedulerPool) {
    fun active(): LiveData<Resource<List<Session>>> = service.active().asResource(schedulerPool)
}
