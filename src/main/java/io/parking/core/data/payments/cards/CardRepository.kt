package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class CardRepository(private val cardService: CardService, private val schedulerPool: SchedulerPool) {
    /** Loads the signed-in user's cards. */
    fun getAll(): LiveData<Resource<List<Card>>> = cardService.getAll().asResource(schedulerPool)
}
