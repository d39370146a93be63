/*
 * Loads the countries with their subdivisions. Each call sends a new request and returns LiveData
 * that is loading, then holds the list or an error.
 */
package io.parking.core.data.jurisdiction

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class JurisdictionRepository(private val service: JurisdictionService, private val schedulerPool: SchedulerPool) {
    fun loadCountries(): LiveData<Resource<List<Jurisdiction>>> = service.getCountries().asResource(schedulerPool)
}
