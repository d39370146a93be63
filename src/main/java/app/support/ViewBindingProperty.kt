/*
 * Lazily creates a view binding from a Conductor controller's view on first read and caches it. A
 * lifecycle listener added at construction clears the cache in postDestroyView, so the next read
 * after a new view binds that view. Reading while the controller has no view throws
 * IllegalStateException.
 */
package app.support

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bluelinelabs.conductor.Controller
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingProperty<out T : ViewBinding>(
  private val controller: Controller,
  private val viewBinder: (View) -> T,
) : ReadOnlyProperty<Controller, T> {
  private var binding: T? = null

  // Guards against registering the lifecycle listener more than once
  private var isLifecycleListenerAdded = false

  init {
    if (!isLifecycleListenerAdded) {
      controller.addLifecycleListener(object : Controller.LifecycleListener() {
        // Clearing here drops the reference to the destroyed view hierarchy.
        override fun postDestroyView(controller: Controller) {
          binding = null
        }
      })
      isLifecycleListenerAdded = true
    }
  }

  /**
   * Used only in the error message. Because isControllerDestroyed is just the absence of a view,
   * it reads Destroyed whenever there is no view.
   */
  private val lifecycleState: String
    get() = when {
      isControllerDestroyed -> "Destroyed"
      hasView -> "Created"
      else -> "Unknown"
    }

  private val hasView: Boolean
    get() = controller.view != null

  private val isControllerDestroyed: Boolean get() = !hasView

  private fun throwBindingUnavailable(property: KProperty<*>): Nothing {
    error(
      "Binding for property '${property.name}' on controller '${controller.javaClass.simpleName}' " +
        "is unavailable.\n" +
        "Controller lifecycle state: $lifecycleState.\n"
    )
  }

  override fun getValue(thisRef: Controller, property: KProperty<*>): T {
    return binding ?: run {
      val binding = controller.view?.let { view ->
        viewBinder(view).also { this@ViewBindingProperty.binding = it }
      } ?: throwBindingUnavailable(property)

      binding
    }
  }
}
