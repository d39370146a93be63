/*
 * Checks helpers directly. It covers AppSettingsRepository's cache and fetch paths over
 * FirebaseRemoteConfig, PhoneNumberFormatter's parse and format round trip, which payment types a
 * Quote accepts, and maxIndex over a list of rate increments.
 */
package app.support

import I6.AppSettingsRepository
import I6.FirebaseAppSettingsProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.parking.core.data.SchedulerPool
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentTypes
import io.parking.core.data.quote.isWalletOnly
import kotlinx.coroutines.runBlocking
import lorlavo.Increment
import lorlavo.RateSchedule.Block.BlockType
import lorlavo.maxIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingsAndHelpersTest {
    @Test
    fun remoteSettingsArriveOnLoadAndCacheKeepsActiveOnes() {
        val repository = AppSettingsRepository(SchedulerPool(), FirebaseAppSettingsProvider(FirebaseRemoteConfig.getInstance()))
        // Before any remote value is set, settings hold the default country CA.
        assertEquals("CA", repository.settings.countryCode)
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("country_code" to "US"))
        // With useCache, loading returns the settings already held and ignores the new remote US.
        val cached = repository.loadSettings(useCache = true)
        assertEquals("CA", waitFor { cached.value?.data }.countryCode)
        // Without the cache, loading reads the remote value.
        val fetched = repository.loadSettings()
        assertEquals("US", waitFor { fetched.value?.data }.countryCode)
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("country_code" to "FR"))
        // fetchSettings suspends, so runBlocking waits for it, and forceRefresh picks up FR at
        // once.
        assertEquals("FR", runBlocking { repository.fetchSettings(forceRefresh = true) }.countryCode)
        // The radius is unchanged by the country updates.
        assertEquals(8046, repository.settings.nearbyZonesRadiusMeters)
    }

    @Test
    fun torontoNumbersFormat() {
        val formatter = PhoneNumberFormatter()
        val number = formatter.parseNumber("(416) 555-0100", "CA")
        assertEquals("+14165550100", formatter.formatE164(number))
        assertEquals("(416) 555-0100", formatter.formatNational(number, "CA"))
    }

    @Test
    fun quotePaymentTypes() {
        val quote = Quote(listOf(PaymentOption(listOf("VISA", "wallet")), PaymentOption(listOf("mastercard"))))
        // One entry per accepted type across all options, in order: VISA and mastercard both map
        // to credit_card whatever their case, and wallet stays wallet.
        assertEquals(listOf("credit_card", "wallet", "credit_card"), quote.getAcceptedPaymentTypes())
        assertFalse(quote.isWalletOnly())
        // A quote with any card option is not wallet-only; one whose only option accepts just
        // wallet is.
        assertTrue(Quote(listOf(PaymentOption(listOf("wallet")))).isWalletOnly())
    }

    @Test
    fun maxIncrementIsTheLastWhenAllAreActiveElseBeforeTheLastInactive() {
        // Only the block type matters here; the times and fees are fixed.
        fun increment(type: BlockType) = Increment(0, 0, type = type, startTime = 0, endTime = 1, timeZoneId = "America/Toronto", parkingFee = 1f, totalFee = 1f)
        assertEquals(2, List(3) { increment(BlockType.PAID) }.maxIndex())
        // With the last increment CLOSED, the max index is the one before it, 1.
        assertEquals(1, listOf(BlockType.PAID, BlockType.PAID, BlockType.CLOSED).map(::increment).maxIndex())
    }
}
