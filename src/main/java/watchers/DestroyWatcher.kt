package watchers

import timber.log.Timber
import java.lang.ref.WeakReference

/** Keeps a weak reference to each destroyed object, so one that is still held can be found. */
object DestroyWatcher {
    private val watched = mutableListOf<WeakReference<Any>>()

    fun watch(destroyed: Any) {
        // Collected entries are dropped first, so the logged count covers only objects still
        // reachable, this one included.
        watched.removeAll { it.get() == null }
        watched.add(WeakReference(destroyed))
        Timber.d("Watching destroyed %s; %d still held", destroyed.javaClass.simpleName, watched.size)
    }
}
