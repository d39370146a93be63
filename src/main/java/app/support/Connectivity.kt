/*
 * Reports whether the device has an active network connection. On API 23 and later it checks the
 * active network's transports; older versions use the deprecated NetworkInfo connected flag.
 */
package app.support

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

@SuppressLint("MissingPermission")
fun isNetworkAvailable(context: Context): Boolean {
  val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
    as ConnectivityManager
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    val activeNetwork = connectivityManager.activeNetwork
      ?: return false
    val nw = connectivityManager.getNetworkCapabilities(activeNetwork)
      ?: return false
    // Only the transport type is tested, not internet validation, so a connected Wi-Fi network
    // with no route out still yields true; any other transport alone yields false.
    return when {
      nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
      nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
      nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
      nw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
      else -> false
    }
  } else {
    @Suppress("DEPRECATION")
    val networkInfo = connectivityManager.activeNetworkInfo
    @Suppress("DEPRECATION")
    return networkInfo != null && networkInfo.isConnected
  }
}
