package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

/**
 * Every call makes a new request and a new LiveData.
 */
class ZoneRepository(private val service: ZoneService, private val schedulerPool: SchedulerPool) {
    /** The zones within [radius] metres (the server's default when null) of the point. */
    fun near(latitude: Double, longitude: Double, radius: Int?): LiveData<Resource<List<Zone>>> =
        service.near(latitude, longitude, radius).asResource(schedulerPool)

    /**
     * id is the zone's server id.
     */
    fun get(id: Long): LiveData<Resource<Zone>> = service.get(id).asResource(schedulerPool)
}
