/*
 * Verifies a one-time code. The arguments from newInstance configure viewModel with the method,
 * login id and optional country code; the code field feeds the view model on each edit, and the
 * confirm button asks it to confirm. A result carrying a token becomes the stored account key and
 * MainActivity replaces this activity. Resend and, for phone logins only, voice requests report
 * their status as a toast. The injected viewModel and preferences must be set before onViewCreated
 * runs.
 */
package login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import app.support.UserPreferences
import base.BaseController
import extensions.addDisposable
import extensions.throttledClicks
import io.parking.core.R
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.CredentialException
import io.parking.core.data.auth.UnknownErrorException
import io.parking.core.data.auth.WrongCredentialException
import io.parking.core.ui.widgets.AlphaButton
import io.parking.core.ui.widgets.LoadingButton
import javax.inject.Inject
import io.parking.core.ui.activities.main.MainActivity

/**
 * The driver enters the code sent to the login id; a confirmed code becomes the session and the
 * main screen opens. The code can be sent again, or read out in a call for a phone number.
 */
class VerificationController(args: Bundle) : BaseController(args) {
    override val screenName = "verification"

    @Inject
    lateinit var viewModel: VerificationViewModel

    @Inject
    lateinit var preferences: SharedPreferences

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.screen_verification, container, false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Both arguments are required: a missing method or login id throws here, and the stored
        // name must match an AuthService.Method constant or valueOf throws.
        val method = AuthService.Method.valueOf(args.getString(KEY_METHOD)!!)
        // Configured before any view-model value below is read or observed.
        viewModel.configure(method, args.getString(KEY_LOGIN_ID)!!, args.getString(KEY_COUNTRY_CODE))
        setupToolbar(view.findViewById(R.id.toolbar))
        view.findViewById<TextView>(R.id.verification_title).text =
            resources!!.getString(R.string.verification_title, viewModel.source)
        // Each edit sends the whole current text, not just the change.
        view.findViewById<EditText>(R.id.verification_code).doAfterTextChanged { viewModel.onInputChanged(it.toString()) }
        val confirmButton = view.findViewById<LoadingButton>(R.id.verification_confirm)
        val errorText = view.findViewById<TextView>(R.id.verification_error)
        viewModel.loading.observe(this) { confirmButton.setLoading(it) }
        // A null error clears the text; otherwise the exception type picks the message.
        viewModel.credentialError.observe(this) { error -> errorText.text = error?.let { getString(errorMessage(it)) } }
        disposables.addDisposable(confirmButton.button.throttledClicks().subscribe {
            // Each accepted tap creates a new confirmCode() LiveData and observer; only a result
            // with a non-null token signs in.
            viewModel.confirmCode().observe(this) { result -> result?.token?.let { signIn(it) } }
        })
        val resendButton = view.findViewById<AlphaButton>(R.id.verification_resend)
        resendButton.setOnClickListener { showSent(viewModel.resendCode()) }
        val voiceButton = view.findViewById<AlphaButton>(R.id.verification_voice)
        // Voice codes apply only to phone numbers, so the button is hidden for other methods.
        voiceButton.visibility = if (method == AuthService.Method.PHONE) View.VISIBLE else View.GONE
        voiceButton.setOnClickListener { showSent(viewModel.requestVoiceCode()) }
    }

    /**
     * WrongCredentialException shows a wrong-code message, UnknownErrorException the general
     * error, and any other CredentialException the code-length message.
     */
    private fun errorMessage(error: CredentialException) = when (error) {
        is WrongCredentialException -> R.string.verification_wrong_code
        is UnknownErrorException -> R.string.default_error
        else -> R.string.verification_code_length
    }

    /**
     * One toast per SUCCESS or ERROR emission; other statuses are ignored.
     */
    private fun showSent(status: LiveData<Status>) {
        status.observe(this) {
            when (it) {
                Status.SUCCESS -> showToast(R.string.verification_code_sent)
                Status.ERROR -> showToast(R.string.default_error)
                else -> Unit
            }
        }
    }

    /** Keeps [token] as the session and opens the main screen. */
    private fun signIn(token: String) {
        // The key is written before the activity check, so it is stored even when no activity is
        // attached and nothing opens.
        UserPreferences(preferences).setAccountKey(token)
        val activity = activity ?: return
        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Finishing this activity means back from MainActivity does not return to it.
        activity.finish()
    }

    companion object {
        const val CODE_LENGTH = 6
        private const val KEY_METHOD = "method"
        private const val KEY_LOGIN_ID = "loginId"
        private const val KEY_COUNTRY_CODE = "countryCode"

        /** [countryCode] is the country of a phone [loginId], which then goes to the server with a leading "+". */
        fun newInstance(method: AuthService.Method, loginId: String, countryCode: String?) = VerificationController(
            Bundle().apply {
                // Stored by name so onViewCreated can rebuild the enum with valueOf.
                putString(KEY_METHOD, method.name)
                putString(KEY_LOGIN_ID, loginId)
                // A null country code is stored and read back as null.
                putString(KEY_COUNTRY_CODE, countryCode)
            }
        )
    }
}
