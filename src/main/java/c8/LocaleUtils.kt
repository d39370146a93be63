package c8

import android.content.Context
import java.util.Locale

/** The locale the app's resources are shown in. */
object LocaleUtils {
    /**
     * The first locale of the configuration's list, the one resources resolve first.
     */
    fun getCurrentLocale(context: Context): Locale? = context.resources.configuration.locales[0]
}

/** Metres as miles, or as feet under a tenth of a mile: 80.0 gives "262 ft", 2414.0 gives "1.5 mi". */
fun Double.formatImperialDistance(): String {
    val miles = this / 1609.344
    // String.format uses the default locale, so "1.5 mi" can read "1,5 mi".
    return if (miles < 0.1) String.format("%d ft", Math.round(this * 3.28084)) else String.format("%.1f mi", miles)
}

/** Metres as metres, or as kilometres from 1 km: 80.0 gives "80 m", 2414.0 gives "2.4 km". */
fun Double.formatMetricDistance(): String =
    if (this < 1000) String.format("%d m", Math.round(this)) else String.format("%.1f km", this / 1000)
