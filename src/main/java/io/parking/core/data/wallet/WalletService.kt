package io.parking.core.data.wallet

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's wallet endpoints, for the signed-in user. */
interface WalletService {
    /**
     * All of the signed-in user's wallets; the list may be empty.
     */
    @GET("wallets")
    fun getAll(): Single<List<Wallet>>

    @POST("wallets")
    fun create(@Body wallet: WalletUpdate): Single<Wallet>

    /**
     * PATCH: the body names the funding source and reload settings to change on the wallet id.
     */
    @PATCH("wallets/{id}")
    fun update(@Path("id") id: Long, @Body wallet: WalletUpdate): Single<Wallet>

    /** A wallet's funding source (a card or a PayPal id) and reload settings. */
    data class WalletUpdate(
        val cardId: Long? = null,
        val paypalId: Long? = null,
        val autoRecharge: Boolean? = null,
        val rechargeAmount: Float? = null
    )
}
