package app.core

import com.bluelinelabs.conductor.Controller

/** The screens made and not yet let go of: each registers itself, and unregisters when its view goes. */
object ScreenRegistry {
    /**
     * A set, so registering twice keeps one entry. Screens stay held until unregistered.
     */
    private val screens = mutableSetOf<Controller>()

    fun register(controller: Controller) {
        screens.add(controller)
    }

    fun unregister(controller: Controller) {
        screens.remove(controller)
    }
}
