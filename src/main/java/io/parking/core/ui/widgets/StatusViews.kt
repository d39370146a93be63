package io.parking.core.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.parking.core.R

/** The loading, error and empty states over a list; a retry button calls the [RefreshHandler]. */
class StatusViews(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    enum class State { ERROR, LOADING, SUCCESS_LOAD, EMPTY }

    interface RefreshHandler {
        fun onRefresh()
    }

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { id = R.id.status_message }
    private val retry = Button(context).apply { setText(R.string.retry) }
    private val messageGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(message)
        addView(retry)
    }
    private var refreshHandler: RefreshHandler? = null
    var state: State = State.LOADING
        private set

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(messageGroup, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        retry.setOnClickListener { refreshHandler?.onRefresh() }
        setState(State.LOADING)
    }

    fun setState(state: State) {
        this.state = state
        progress.visibility = if (state == State.LOADING) View.VISIBLE else View.GONE
        messageGroup.visibility = if (state == State.ERROR || state == State.EMPTY) View.VISIBLE else View.GONE
        retry.visibility = if (state == State.ERROR) View.VISIBLE else View.GONE
        if (state == State.EMPTY) message.setText(R.string.empty_list)
        visibility = if (state == State.SUCCESS_LOAD) View.GONE else View.VISIBLE
    }

    fun setError(text: String?, icon: Drawable?) {
        message.text = text
        message.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
    }

    fun setRefreshHandler(handler: RefreshHandler) {
        refreshHandler = handler
    }
}
