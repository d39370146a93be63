/*
 * Shows the active parking sessions as one text line each, with an empty view when there are none.
 * load() runs once the view exists and again each time the fragment is unhidden, observing
 * sessionRepository.active() for the view's lifecycle. Only SUCCESS results redraw, so loading and
 * error states leave the last list on screen. sessionRepository is lateinit and must be assigned
 * before the view is created, or the first load throws.
 */
package io.parking.core.ui.scenes.pager

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseFragment
import io.parking.core.R
import io.parking.core.data.Status
import io.parking.core.data.session.SessionRepository
import org.threeten.bp.OffsetDateTime
import java.util.Date

/** The active-session page: the signed-in user's active parking sessions, or that there are none. */
class ActiveSessionFragment : BaseFragment() {
    override var screenName = "active_session"

    lateinit var sessionRepository: SessionRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.active_session, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // PagerActivity.showPage hides and shows its pages instead of replacing them, so this is
        // where a returning user gets fresh sessions.
        if (!hidden) load()
    }

    /** Reads the sessions from the server again. */
    private fun load() {
        // Returns when there is no view yet, since the list and empty views are looked up in it.
        val view = view ?: return
        val list = view.findViewById<LinearLayout>(R.id.sessionList)
        val empty = view.findViewById<View>(R.id.sessionsEmpty)
        val time = DateFormat.getTimeFormat(requireContext())
        sessionRepository.active().observe(viewLifecycleOwner) { resource ->
            if (resource.status != Status.SUCCESS) return@observe
            val sessions = resource.data.orEmpty()
            // Clears the previous lines so a reload replaces the list instead of appending to it.
            list.removeAllViews()
            sessions.forEach { session ->
                list.addView(TextView(requireContext()).apply {
                    // A session without a zone name shows an empty name.
                    text = getString(R.string.active_session_line, session.zoneNumber, session.zoneName.orEmpty(),
                        time.format(session.startTime.toDate()), time.format(session.endTime.toDate()))
                })
            }
            empty.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

/**
 * Parses an offset date-time string into a Date for the platform time format; a string it cannot
 * parse makes parse throw.
 */
private fun String?.toDate() = Date(OffsetDateTime.parse(this).toInstant().toEpochMilli())
