package permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat

/** Location permission and settings for the map. */
object LocationPermissionHelper {
    /** Whether fine or coarse location is granted. */
    fun hasPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            // Coarse location alone counts as granted, so the position may be approximate.
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** Opens the system's location settings, where the user can turn location services on. */
    fun openLocationSettings(context: Context) {
        // NEW_TASK lets a context that is not an activity start the settings screen.
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
