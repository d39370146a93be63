/*
 * Shows the screen that sends a login code to a phone number passed in its arguments, with a
 * submit button that doubles as a loading indicator. On attach it sets up the toolbar, ties the
 * view model's loading and error states to the button and an error message, and subscribes to the
 * button's clicks. Each click asks the view model for a code, and once the returned stream gives
 * true it logs an analytics event and moves to the code-entry step with the phone and ISO value.
 */
package auth.receivecode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LoadingFooterBinding
import app.support.viewBinding
import base.BaseController
import extensions.addDisposable
import extensions.throttledClicks
import io.parking.core.R
import io.parking.core.data.reObserve
import javax.inject.Inject
import navigation.NavigationEventHandler

class ReceiveCodeController(args: Bundle) : BaseController(args) {

    private val binding: LoadingFooterBinding by viewBinding {
        LoadingFooterBinding.bind(it)
    }

    @Inject
    lateinit var viewModel: ReceiveCodeViewModel

    @Inject
    lateinit var navigationEventHandler: NavigationEventHandler

    override val screenName = "receive_code_screen"

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.loading_footer_fragment, container, false)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        binding.toolbar.let {
            setupToolbar(it)
        }

        viewModel.loadingState.reObserve(this) { onLoadingChanged(it) }

        viewModel.errorState.observe(this) { errorState ->
            when (errorState) {
                // Only SERVER shows a message; the else branch also takes the null that clearError
                // posts before each request.
                ReceiveCodeViewModel.ReceiveCodeError.SERVER -> {
                    showError(R.string.default_error)
                }
                else -> { }
            }
        }

        // With no phone argument the submit button is never wired to clicks.
        args.getString(EXTRA_PHONE)?.let { phone ->
            disposables.addDisposable(
                binding.submitButton.getButton()?.throttledClicks()?.subscribe {
                    // Each click starts a fresh request with its own observer; the stream yields
                    // false while loading or on failure, so only success navigates.
                    viewModel.requestVerificationCode(phone).observe(this) {
                        if (it == true) {
                            analytics.logEvent("login_type_phone")
                            navigationEventHandler.showVerificationCode(router, phone, args.getString(EXTRA_ISO) ?: "")
                        }
                    }
                }
            )
        }
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        binding.submitButton.setLoading(isLoading ?: false)
    }

    companion object {
        private const val EXTRA_PHONE = "PHONE"
        private const val EXTRA_ISO = "ISO"

        /**
         * Builds the controller with both values under the keys that onAttach reads back.
         */
        fun newInstance(
            phone: String,
            iso: String
        ): ReceiveCodeController {
            return ReceiveCodeController(
                Bundle().also {
                    it.putString(EXTRA_PHONE, phone)
                    it.putString(EXTRA_ISO, iso)
                }
            )
        }
    }
}
