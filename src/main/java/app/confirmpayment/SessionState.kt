package app.confirmpayment

import io.parking.core.data.session.Session

/** What became of the confirm screen's session: still pending (Google Pay, reload) or created. */
sealed class SessionState

/**
 * The session may be null while still pending.
 */
class PendingSessionState(val session: Session?) : SessionState()

class CreatedSessionState(val sessionId: Long) : SessionState()
