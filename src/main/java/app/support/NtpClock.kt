package app.support

import android.app.Application
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

object NtpClock {
  private fun toOffsetDateTime(epochMilli: Long): OffsetDateTime {
    // Results are always in UTC, not the device's time zone.
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochMilli), ZoneOffset.UTC)
  }

  fun now(): OffsetDateTime {
    val currentDateTime = toOffsetDateTime(getNtpTimeMillis())
    aa.a_2.h("Current DateTime: $currentDateTime")
    return currentDateTime
  }

  fun initNtp(application: Application) {
    e9.f_2.b(application)
  }

  /**
   * Uses NTP time when it is available and otherwise falls back to the device clock, so the result
   * is never missing.
   */
  fun getNtpTimeMillis(): Long {
    var timeMillis = System.currentTimeMillis()
    e9.f_2.c()?.let {
      timeMillis = it
      aa.a_2.h("NTP Time Available. $it")
    } ?: aa.a_2.h("NTP Time Unavailable. Falling back to system time. ")
    return timeMillis
  }
}
