/*
 * Declares the coroutine contexts callers obtain for I/O and default work.
 */
package app.support

import kotlin.coroutines.CoroutineContext

interface CoroutineDispatchers {
  val io: CoroutineContext
  fun getDefault(): CoroutineContext
}
