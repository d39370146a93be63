/*
 * Shared base of the phone and e-mail sign-in screens. Subclasses pass the title, hint and input
 * type, share one layout, and implement submit. Each throttled tap on the button first clears the
 * error line, then hands the trimmed input to submit. Submit may then call showRequestError or set
 * the submitButton's loading state.
 */
package receivecode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import base.BaseController
import extensions.addDisposable
import extensions.throttledClicks
import io.parking.core.R
import io.parking.core.ui.widgets.LoadingButton

/** A screen where the driver types a phone number or an e-mail address to get a sign-in code. */
abstract class CodeRequestController(
    args: Bundle,
    @StringRes private val title: Int,
    @StringRes private val hint: Int,
    private val inputType: Int
) : BaseController(args) {
    /**
     * Assigned in onViewCreated; subclasses reach it from submit, which only the click handler
     * calls, after that assignment.
     */
    protected lateinit var submitButton: LoadingButton
    private lateinit var errorText: TextView

    /** Goes on with what the driver typed, trimmed. */
    protected abstract fun submit(input: String)

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.screen_code_request, container, false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setupToolbar(view.findViewById(R.id.toolbar))
        view.findViewById<TextView>(R.id.request_title).setText(title)
        val input = view.findViewById<EditText>(R.id.request_input)
        input.setHint(hint)
        input.inputType = inputType
        errorText = view.findViewById(R.id.request_error)
        submitButton = view.findViewById(R.id.request_submit)
        // Kept in disposables together with the controller's other subscriptions.
        disposables.addDisposable(submitButton.button.throttledClicks().subscribe {
            showRequestError(null)
            submit(input.text.toString().trim())
        })
    }

    /**
     * Null clears the error line; a string resource shows that message.
     */
    protected fun showRequestError(@StringRes message: Int?) {
        errorText.text = message?.let { getString(it) }
    }

    companion object {
        /**
         * Stores the flag under "fbAvailable"; both shown subclasses build their args through
         * this.
         */
        fun arguments(fbAvailable: Boolean) = Bundle().apply { putBoolean("fbAvailable", fbAvailable) }
    }
}
