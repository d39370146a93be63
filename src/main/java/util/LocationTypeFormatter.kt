package util

import android.content.Context
import android.text.format.DateFormat
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** Formats session times for the driver, in the zone's time zone. */
object LocationTypeFormatter {
    fun formatDateTime(time: OffsetDateTime, context: Context, zone: ZoneId): String =
        time.atZoneSameInstant(zone).format(
            DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a")
        )
}
