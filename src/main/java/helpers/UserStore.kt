package helpers

import io.parking.core.data.user.User

/** Keeps the signed-in user for the screens that show or pay for them. */
object UserStore {
    /**
     * Held in memory only, so it is empty in a new process. It is set only through save.
     */
    var user: User? = null
        private set

    fun save(user: User) {
        this.user = user
    }

    fun clear() {
        user = null
    }
}
