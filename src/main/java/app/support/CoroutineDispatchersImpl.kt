package app.support

import L9.Y_2
import kotlin.coroutines.CoroutineContext

/**
 * Contexts are read once when the object is created and the same ones are returned each time.
 */
class CoroutineDispatchersImpl : CoroutineDispatchers {
  private val main: CoroutineContext = Y_2.a()
  private val default: CoroutineContext = Y_2.c()
  private val ioContext: CoroutineContext = Y_2.b()

  override val io: CoroutineContext
    get() = ioContext

  override fun getDefault(): CoroutineContext {
    return default
  }
}
