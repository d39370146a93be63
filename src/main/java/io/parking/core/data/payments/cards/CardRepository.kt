package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

/**
 * Every call starts a new request and gets its own LiveData. Nothing is cached here.
 */
class CardRepository(private val cardService: CardService, private val schedulerPool: SchedulerPool) {
    /** Loads the signed-in user's cards. */
    fun getAll(): LiveData<Resource<List<Card>>> = cardService.getAll().asResource(schedulerPool)

    /**
     * Loads one of the signed-in user's cards by id.
     */
    fun get(id: Long): LiveData<Resource<Card>> = cardService.get(id).asResource(schedulerPool)

    /** Adds a card to the account; the server tells its brand from the number. */
    fun add(card: CardService.NewCard): LiveData<Resource<Card>> = cardService.add(card).asResource(schedulerPool)
}
