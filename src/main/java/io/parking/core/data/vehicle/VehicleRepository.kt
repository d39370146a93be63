/*
 * Reads, adds, updates and deletes the driver's vehicles; each call returns Resource LiveData.
 */
package io.parking.core.data.vehicle

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class VehicleRepository(private val service: VehicleService, private val schedulerPool: SchedulerPool) {
    fun get(id: Long): LiveData<Resource<Vehicle>> = service.get(id).asResource(schedulerPool)

    /**
     * The Vehicle sent keeps the default id 0 and is built from the plate, the country code and
     * the subdivision.
     */
    fun addNew(subdivision: String, plate: String, jurisdictionCode: String?): LiveData<Resource<Vehicle>> =
        service.add(Vehicle(licensePlate = plate, jurisdiction = jurisdictionCode, subdivision = subdivision)).asResource(schedulerPool)

    /**
     * The id is sent both in the path and in the body. The arguments are positional, in Vehicle's
     * order: id, licensePlate, jurisdiction, subdivision.
     */
    fun update(id: Long, subdivision: String, plate: String, jurisdictionCode: String?): LiveData<Resource<Vehicle>> =
        service.update(id, Vehicle(id, plate, jurisdictionCode, subdivision)).asResource(schedulerPool)

    fun delete(id: Long): LiveData<Resource<Vehicle>> = service.delete(id).asResource(schedulerPool)
}
