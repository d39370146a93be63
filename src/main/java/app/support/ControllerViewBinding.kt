package app.support

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bluelinelabs.conductor.Controller

/**
 * Provides only a getter to create a [ViewBinding] instance to use inside a controller.
 *
 * The binding is created from the controller's view and cleared by a controller lifecycle callback.
 */
public fun <T : ViewBinding> Controller.viewBinding(
  bindingFactory: (View) -> T,
): ViewBindingProperty<T> {
  // Each call creates a new property with its own lifecycle listener on this controller.
  return ViewBindingProperty(this, bindingFactory)
}
