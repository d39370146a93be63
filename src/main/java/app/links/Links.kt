package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.bluelinelabs.conductor.Controller

/** Opens [link] in the app that handles it; [onError] gets the failure when no app can. */
fun Controller.processLink(link: String, onError: (Throwable) -> Unit) {
    // Only ActivityNotFoundException goes to onError; any other exception from startActivity still
    // reaches the caller.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    } catch (e: ActivityNotFoundException) {
        onError(e)
    }
}
