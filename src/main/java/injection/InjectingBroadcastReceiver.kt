package injection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver whose injected fields are set when it receives, before its own handling. */
abstract class InjectingBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Subclasses call super first, so their fields are set before they use them.
        Injector.inject(this)
    }
}
