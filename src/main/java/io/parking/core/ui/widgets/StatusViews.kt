/*
 * Overlays a list with one of three displays: a centred progress wheel while loading, a message
 * with an optional retry button on error or when empty, and nothing once loaded, when the whole
 * view is GONE. setState drives every child's visibility. setError only writes the message text
 * and icon, so the caller pairs it with setState(ERROR) to show them. Retry clicks go to the
 * registered RefreshHandler, and retry shows only while a handler is set.
 */
package io.parking.core.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.parking.core.R

/** The state of a list's content: loading, failed with a retry button, empty, or loaded (nothing shown). */
class StatusViews @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class State { LOADING, ERROR, EMPTY, SUCCESS_LOAD }

    /** Told when the user asks to load again after an error. */
    interface RefreshHandler {
        fun onRefresh()
    }

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { id = R.id.status_message; gravity = Gravity.CENTER }
    private val retry = Button(context).apply { setText(R.string.status_retry) }
    private var refreshHandler: RefreshHandler? = null
    var state: State = State.LOADING
        private set

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(message)
            addView(retry)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        retry.setOnClickListener { refreshHandler?.onRefresh() }
        // Starts in LOADING so the wheel shows before any data arrives; no handler is set yet, so
        // retry stays hidden.
        setState(State.LOADING)
    }

    fun setState(state: State) {
        this.state = state
        visibility = if (state == State.SUCCESS_LOAD) View.GONE else View.VISIBLE
        progress.visibility = if (state == State.LOADING) View.VISIBLE else View.GONE
        message.visibility = if (state == State.ERROR || state == State.EMPTY) View.VISIBLE else View.GONE
        retry.visibility = if (state == State.ERROR && refreshHandler != null) View.VISIBLE else View.GONE
        // Only EMPTY writes the message here; after EMPTY the message holds the empty-list text
        // until setError writes again.
        if (state == State.EMPTY) message.setText(R.string.empty_list)
    }

    fun setError(text: CharSequence?, icon: Drawable?) {
        message.text = text
        message.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
    }

    fun setRefreshHandler(handler: RefreshHandler?) {
        refreshHandler = handler
        // A handler set while an error is showing brings retry up at once, and a null handler
        // hides it.
        retry.visibility = if (handler != null && message.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
