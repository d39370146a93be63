package util

import android.content.Context
import android.text.format.DateFormat
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** Formats session times for the driver, in the zone's time zone. */
object LocationTypeFormatter {
    /**
     * The instant is kept and shown on the zone's clock. The device setting picks "14:05" or "2:05
     * PM".
     */
    fun formatDateTime(time: OffsetDateTime, context: Context, zone: ZoneId): String =
        time.atZoneSameInstant(zone).format(
            DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a")
        )

    /** A location type ("zone", "lot", "on_street") as a word for the driver: "On street". */
    fun format(type: String): String = type.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }

    /** Whether [code] has the form of a validation code: 4 to 12 letters or digits. */
    fun isValidCode(code: String): Boolean = code.trim().matches(Regex("[A-Za-z0-9]{4,12}"))
}
