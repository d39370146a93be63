/*
 * Supplies kotlinx Dispatchers.IO and Dispatchers.Default as the CoroutineDispatchers contexts.
 * Each read returns the same shared dispatcher instance.
 */
package app.support

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class CoroutineDispatchersImpl : CoroutineDispatchers {
  private val main: CoroutineContext = Dispatchers.Main
  private val default: CoroutineContext = Dispatchers.Default
  private val ioContext: CoroutineContext = Dispatchers.IO

  override val io: CoroutineContext
    get() = ioContext

  override fun getDefault(): CoroutineContext {
    return default
  }
}
