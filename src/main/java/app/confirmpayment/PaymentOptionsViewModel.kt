/*
 * Hands the payment options screen repository LiveData for the zone, the user, and the user's
 * cards and wallets. Each getter asks its repository again and returns that LiveData. The zone is
 * looked up by the id last stored with setZoneId.
 */
package app.confirmpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository

/** The payment options screen's data: the quote's zone and the user with their cards and wallets. */
class PaymentOptionsViewModel(
    private val zoneRepository: ZoneRepository,
    private val userRepository: UserRepository,
    private val cardRepository: CardRepository,
    private val walletRepository: WalletRepository
) : ViewModel() {
    /**
     * Zero until setZoneId is called, so an earlier getZone asks for zone 0.
     */
    private var zoneId = 0L

    fun setZoneId(zoneId: Long) {
        this.zoneId = zoneId
    }

    fun getZone(): LiveData<Resource<Zone>> = zoneRepository.get(zoneId)

    fun getUser(force: Boolean): LiveData<Resource<User>> = userRepository.load()

    fun getWallets(): LiveData<Resource<List<Wallet>>> = walletRepository.getWallets()

    fun getCards(): LiveData<Resource<List<Card>>> = cardRepository.getAll()
}
