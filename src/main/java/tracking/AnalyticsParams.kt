package tracking

import android.os.Bundle

/** The parameters of an analytics event, as the text of each value. */
object AnalyticsParams {
    fun of(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
        // Each value is stored as its string: 3 becomes "3", and a null value stays null.
        pairs.forEach { (key, value) -> putString(key, value?.toString()) }
    }
}
