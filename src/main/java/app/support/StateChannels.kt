/*
 * Carries lifecycle and visibility events between coroutines through three separate shared flows:
 * active states, inactive states and visibility. None has replay or a buffer. emit therefore
 * suspends until every current collector takes the value, and a value emitted with no collector is
 * lost.
 */
package app.support

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class StateChannels {
  private val activeEvents = MutableSharedFlow<LifecycleState>()
  private val activeFlow = activeEvents.asSharedFlow()
  private val inactiveEvents = MutableSharedFlow<LifecycleState>()
  private val inactiveFlow = inactiveEvents.asSharedFlow()
  private val visibilityEvents = MutableSharedFlow<Boolean>()
  private val visibilityFlow = visibilityEvents.asSharedFlow()

  suspend fun emitInactiveState(state: LifecycleState) {
    inactiveEvents.emit(state)
  }

  suspend fun emitActiveState(state: LifecycleState) {
    activeEvents.emit(state)
  }

  suspend fun emitVisibility(isVisible: Boolean) {
    visibilityEvents.emit(isVisible)
  }

  fun getInactiveFlow() = inactiveFlow
  fun getActiveFlow() = activeFlow
  fun getVisibilityFlow() = visibilityFlow

  enum class LifecycleState {
    ACTIVE, INACTIVE
  }
}
