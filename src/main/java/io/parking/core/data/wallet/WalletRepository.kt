/*
 * Lists, creates and updates the driver's wallets as Resource LiveData; each call goes to the
 * server.
 */
package io.parking.core.data.wallet

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class WalletRepository(private val service: WalletService, private val schedulerPool: SchedulerPool) {
    fun getWallets(force: Boolean = true): LiveData<Resource<List<Wallet>>> = service.getAll().asResource(schedulerPool)

    fun create(update: WalletService.WalletUpdate): LiveData<Resource<Wallet>> = service.create(update).asResource(schedulerPool)

    /**
     * Patches wallet id with a new funding source or new reload settings, and returns the wallet
     * as the server gives it back.
     */
    fun update(id: Long, update: WalletService.WalletUpdate): LiveData<Resource<Wallet>> =
        service.update(id, update).asResource(schedulerPool)
}
