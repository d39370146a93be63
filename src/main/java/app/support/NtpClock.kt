/*
 * Provides the current time from an NTP-synchronised Kronos clock, as epoch milliseconds or a UTC
 * OffsetDateTime. initNtp must run first to create the clock and start a background sync. Until
 * then, or while no NTP time is known, values come from the system clock.
 */
package app.support

import android.app.Application
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.KronosClock
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import timber.log.Timber

object NtpClock {
  private var kronosClock: KronosClock? = null

  private fun toOffsetDateTime(epochMilli: Long): OffsetDateTime {
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochMilli), ZoneOffset.UTC)
  }

  fun now(): OffsetDateTime {
    val currentDateTime = toOffsetDateTime(getNtpTimeMillis())
    Timber.d("Current DateTime: $currentDateTime")
    return currentDateTime
  }

  fun initNtp(application: Application) {
    kronosClock = AndroidClockFactory.createKronosClock(application).also { it.syncInBackground() }
  }

  fun getNtpTimeMillis(): Long {
    var timeMillis = System.currentTimeMillis()
    // getCurrentNtpTimeMs returns null until a sync has succeeded, which leaves the system time in
    // place.
    kronosClock?.getCurrentNtpTimeMs()?.let {
      timeMillis = it
      Timber.d("NTP Time Available. $it")
    } ?: Timber.d("NTP Time Unavailable. Falling back to system time. ")
    return timeMillis
  }
}
