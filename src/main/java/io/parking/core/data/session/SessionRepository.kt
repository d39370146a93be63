/*
 * Wraps the session endpoints as Resource LiveData: the active sessions, one session by id, and
 * creating or extending a session, where each Payment names the quote and how it is paid.
 */
package io.parking.core.data.session

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class SessionRepository(private val service: SessionService, private val schedulerPool: SchedulerPool) {
    fun active(): LiveData<Resource<List<Session>>> = service.active().asResource(schedulerPool)

    fun get(id: Long): LiveData<Resource<Session>> = service.get(id).asResource(schedulerPool)

    fun create(payment: SessionService.Payment): LiveData<Resource<Session>> = service.create(payment).asResource(schedulerPool)

    /**
     * The session id goes in the path, and the quote being paid for goes in the Payment body.
     */
    fun extend(id: Long, payment: SessionService.Payment): LiveData<Resource<Session>> =
        service.extend(id, payment).asResource(schedulerPool)
}
