/*
 * Runs a sign-in step that shows the terms and privacy documents in one container and records that
 * the user accepted them. Three LiveData streams drive it. The terms resource stores the document
 * list and rebinds the accept button. The view state picks which scene layout is moved into
 * container_switcher. App settings decide whether the document buttons open external URLs or the
 * in-app document screen. On the terms and privacy screens the accept button stays disabled until
 * the WebView is scrolled to its end, and pressing it pushes a receive-code screen, submits every
 * loaded document ID or completes the flow, depending on the screen and the view model's
 * navigation flags.
 */
package terms

import base.BaseController
import I6.AppSettings
import I6.GetStartedType
import document.DocumentArgs
import document.DocumentNavigator
import extensions.clicks
import extensions.transitionTo
import logging.ErrorLogger
import analytics.AnalyticsTracker
import app.support.UserPreferences
import receivecode.ReceiveCodeEmailController
import receivecode.ReceiveCodeSmsController
import io.reactivex.disposables.Disposable
import terms.TermsViewModel.ViewState
import tracking.ScreenTracker
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.Scene
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.ui.widgets.AlphaButton
import io.parking.core.ui.widgets.LoadingButton
import java.io.IOException
import javax.inject.Inject

/**
 * Expects args carrying the fbAvailable and getStartedType keys that newInstance writes and
 * pushGetStartedScreen reads.
 */
class TermsController(args: Bundle) : BaseController(args) {
    @Inject lateinit var viewModel: TermsViewModel
    /**
     * Holds the accept-button click subscription; bindAcceptButton replaces it and onDestroyView
     * disposes it.
     */
    private var disposable: Disposable? = null
    @Inject lateinit var navigationEventHandler: AnalyticsTracker
    private lateinit var titleTextView: TextView
    private lateinit var acceptButton: LoadingButton
    /**
     * This flag and the two URLs are written only by updateLinksFromResource on a SUCCESS settings
     * resource; until then the document buttons use the in-app viewer.
     */
    private var isDocumentLinkAvailable = false
    private var privacyPolicyUrl: String? = null
    private var termsOfServiceUrl: String? = null

    override val screenName: String = "login_terms_and_conditions"

    /**
     * Holds the argument for View.canScrollVertically, where a positive value asks whether content
     * remains below the visible area.
     */
    private enum class ScrollDirection(val direction: Int) {
        Downwards(+1)
    }

    companion object {
        /**
         * The keys written here must match the ones pushGetStartedScreen reads; getStartedType
         * must name a GetStartedType constant for the get-started path to work.
         */
        fun newInstance(fbAvailable: Boolean = false, getStartedType: String = ""): TermsController {
            val args = Bundle()
            args.putBoolean("fbAvailable", fbAvailable)
            args.putString("getStartedType", getStartedType)
            return TermsController(args)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbar(
                toolbar = toolbar,
                displayBackButton = true
        )
        // The toolbar is set up with a back button but hidden; renderTermsState makes it visible
        // again only for the privacy screen.
        toolbar.visibility = View.GONE
        viewModel.settings.reObserve(this, resourceObserver)
        titleTextView = view.findViewById(R.id.tv_title)
        acceptButton = view.findViewById(R.id.btn_accept)
        viewModel.initialize(view)
        viewModel.terms.reObserve(this) { resource ->
            renderTermsState(view, toolbar, resource)
        }
    }

    /**
     * Kept as one instance so that re-registering it on each onAttach with the same owner does not
     * add a second observer, since LiveData ignores an observer already registered for that owner.
     */
    private val stateObserver = Observer<ViewState> { state ->
        handleViewState(state)
    }

    /**
     * On the terms and privacy screens the setup runs in the scene's enter action, so the title,
     * button text, disabled button and document load are applied when the transition enters the
     * new layout.
     */
    private fun handleViewState(state: ViewState) {
        when (state.screenType) {
            ScreenType.DEFAULT_DOCUMENTS_SCREEN -> {
                // This handler and renderTermsState both build the scene for a state and bind
                // the links in the default scene, but only this one swaps the footer.
                createScene(R.layout.scene_default_terms_and_conditions_screen).let {
                    transitionTo(it, activity, onEnd = null)
                    bindDocumentLinks(it)
                }
            }
            ScreenType.TERMS_AND_CONDITIONS_SCREEN -> {
                // The footer is hidden while the terms are read and shown again on the privacy
                // screen.
                footerView?.visibility = View.GONE
                createScene(R.layout.scene_terms_and_conditions_screen).let {
                    it.setEnterAction {
                        showTermsScreen(it)
                    }
                    transitionTo(it, activity, onEnd = null)
                }
            }
            ScreenType.PRIVACY_POLICY_SCREEN -> {
                footerView?.visibility = View.VISIBLE
                createScene(R.layout.scene_privacy_policy_screen).let {
                    it.setEnterAction {
                        showPrivacyScreen(it)
                    }
                    transitionTo(it, activity, onEnd = null)
                }
            }
        }
    }

    /**
     * Stores the loaded documents, rebinds the accept button, then redraws the current screen
     * type, so it runs each time the terms resource emits.
     */
    private fun renderTermsState(
            view: View,
            toolbar: MaterialToolbar,
            resource: Resource<List<TermsAndConditions>>
    ) {
        val terms = resource.data?.let {
            // This return leaves renderTermsState, so an empty list changes nothing. Null data
            // instead becomes an empty list and rendering goes on: for example, a loading resource
            // with no data yet clears the stored terms.
            if (it.isEmpty()) return
            it.toMutableList()
        } ?: arrayListOf()
        viewModel.setTerms(terms)
        bindAcceptButton(view)
        // A null view state or null screen type draws no scene.
        when (viewModel.viewState.value?.screenType) {
            ScreenType.DEFAULT_DOCUMENTS_SCREEN -> {
                createScene(R.layout.scene_default_terms_and_conditions_screen).let { scene ->
                    transitionTo(scene, activity, onEnd = null)
                    bindDocumentLinks(scene)
                }
            }
            ScreenType.TERMS_AND_CONDITIONS_SCREEN -> {
                createScene(R.layout.scene_terms_and_conditions_screen).let { scene ->
                    transitionTo(scene, activity, onEnd = null)
                    // Unlike handleViewState, this path loads the document without resetting the
                    // title or disabling the accept button.
                    loadDocument(scene, "Terms of Service", "terms.html")
                }
            }
            ScreenType.PRIVACY_POLICY_SCREEN -> {
                toolbar.visibility = View.VISIBLE
                createScene(R.layout.scene_privacy_policy_screen).let { scene ->
                    transitionTo(scene, activity, onEnd = null)
                    loadDocument(scene, "Privacy Policy", "privacy.html")
                }
            }
            else -> Unit
        }
    }

    private fun bindAcceptButton(view: View) {
        // Disposing first keeps repeated renders from stacking click handlers on the same button.
        disposable?.dispose()
        // If the button or its inner button is missing, the chain yields null and no click is
        // handled.
        disposable = view.findViewById<LoadingButton>(R.id.btn_accept)?.button?.clicks()?.subscribe {
            when (viewModel.viewState.value?.screenType) {
                // On these screens acceptance either goes on to the code-entry screen or submits
                // directly; the terms screen instead saves approval locally first.
                ScreenType.DEFAULT_DOCUMENTS_SCREEN, ScreenType.PRIVACY_POLICY_SCREEN -> {
                    analytics.logEvent("login_terms_and_conditions_accept")
                    if (viewModel.navigationFlags.isGetStartedRequired()) {
                        pushGetStartedScreen()
                    } else {
                        submitTermsAcceptance()
                    }
                }
                ScreenType.TERMS_AND_CONDITIONS_SCREEN -> {
                    // This saved approval is set back to false by onDetach if the privacy screen
                    // is later destroyed.
                    UserPreferences(viewModel.preferences).setTermsAndConditionsApproved(true)
                    if (viewModel.navigationFlags.isTermsSubmitRequired()) {
                        submitTermsAcceptance()
                    } else {
                        viewModel.completeFlow()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Only documents of the two listed types get a button. If several documents share a type, the
     * last one's listener wins, because setOnClickListener replaces the previous listener.
     */
    private fun bindDocumentLinks(scene: Scene) {
        viewModel.termsAndConditions.forEach { document ->
            when (document.type) {
                "Terms of Service" -> {
                    val termsButton = scene.sceneRoot.findViewById<AlphaButton>(R.id.btn_terms)
                    termsButton?.setOnClickListener {
                        openTermsOfService(document)
                    }
                }
                "Privacy Policy" -> {
                    val privacyButton = scene.sceneRoot.findViewById<AlphaButton>(R.id.btn_privacy)
                    privacyButton?.setOnClickListener {
                        openPrivacyPolicy(document)
                    }
                }
            }
        }
        // Assumes the scene layout contains footer_space; a missing view would throw here.
        scene.sceneRoot.findViewById<View>(R.id.footer_space).visibility =
                if (viewModel.isFooterVisible) View.VISIBLE else View.GONE
    }

    /**
     * Opens the configured URL externally when links are enabled and the URL is non-empty.
     * Otherwise it shows the document in-app, using the server content or, when that is null, the
     * bundled privacy.html.
     */
    private fun openPrivacyPolicy(document: TermsAndConditions) {
        analytics.logEvent("login_privacy_policy_selected")
        if (isDocumentLinkAvailable && !privacyPolicyUrl.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showActivityNotFound()
            }
        } else {
            val content = document.content
            val documentArgs = if (content != null) {
                DocumentArgs.newInstance(content)
            } else {
                DocumentArgs.newInstance(fileName = "privacy.html")
            }
            DocumentNavigator.show(router, documentArgs)
        }
    }

    private fun openTermsOfService(document: TermsAndConditions) {
        analytics.logEvent("login_terms_selected")
        if (isDocumentLinkAvailable && !termsOfServiceUrl.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(termsOfServiceUrl))
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showActivityNotFound()
            }
        } else {
            val content = document.content
            val documentArgs = if (content != null) {
                DocumentArgs.newInstance(content)
            } else {
                DocumentArgs.newInstance(fileName = "terms.html")
            }
            DocumentNavigator.show(router, documentArgs)
        }
    }

    /**
     * Shows the first stored document whose type matches, as raw HTML, or the bundled asset when
     * that document or its content is absent, and wires the scroll gate for the accept button.
     */
    private fun loadDocument(scene: Scene, type: String, assetPath: String) {
        val webView = scene.sceneRoot.findViewById<WebView>(R.id.wb_content)
        webView?.isHorizontalScrollBarEnabled = false
        // View.setOnScrollChangeListener exists only from API 23, hence the version check; on
        // older devices no scroll listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView?.apply {
                setOnScrollChangeListener { _, _, _, _, _ ->
                    onScrollChanged(this)
                }
            }
        }
        val document = viewModel.termsAndConditions.find { it.type == type }
        val content = document?.content
        if (content != null) {
            // A null base URL means the HTML is loaded with no origin for relative links.
            webView?.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", null, null)
        } else {
            // Fall back to the bundled copy of the document
            try {
                webView?.loadUrl("file:///android_asset/$assetPath")
            } catch (e: IOException) {
                ErrorLogger.log(e)
            }
        }
    }

    /**
     * The isInitialized checks keep the enter action from throwing
     * UninitializedPropertyAccessException if it runs before onViewCreated assigns the views. The
     * document is loaded only inside the button check.
     */
    private fun showPrivacyScreen(scene: Scene) {
        if (::titleTextView.isInitialized) {
            titleTextView.setText(R.string.privacy_policy)
        }
        if (::acceptButton.isInitialized) {
            acceptButton.setButtonText(getString(R.string.lbl_accept))
            acceptButton.isEnabled = false
            loadDocument(scene, "Privacy Policy", "privacy.html")
        }
    }

    private fun showTermsScreen(scene: Scene) {
        if (::titleTextView.isInitialized) {
            titleTextView.setText(R.string.terms_of_service)
        }
        if (::acceptButton.isInitialized) {
            acceptButton.setButtonText(getString(R.string.lbl_continue))
            acceptButton.isEnabled = false
            loadDocument(scene, "Terms of Service", "terms.html")
        }
    }

    // The accept button stays disabled until the document has been scrolled to the end
    private fun onScrollChanged(view: WebView) {
        // For example, if the page is scrolled to the bottom, canScrollVertically(1) is false and
        // the button becomes enabled; any content left below disables it again.
        acceptButton.isEnabled = !view.canScrollVertically(ScrollDirection.Downwards.direction)
    }

    private fun pushGetStartedScreen() {
        // With no getStartedType in args, nothing is pushed.
        val getStartedType = args.getString("getStartedType") ?: return
        val fbAvailable = args.getBoolean("fbAvailable")
        // valueOf throws IllegalArgumentException for any string that is not an exact constant
        // name; EMAIL leads to the email code screen and every other constant to SMS.
        val controller = if (GetStartedType.valueOf(getStartedType) == GetStartedType.EMAIL) {
            ReceiveCodeEmailController.newInstance(fbAvailable)
        } else {
            ReceiveCodeSmsController.newInstance(fbAvailable)
        }
        router.pushController(RouterTransaction.with(controller))
    }

    private fun submitTermsAcceptance() {
        // Submits the IDs of all stored documents, not just the one on screen.
        viewModel.acceptTerms(viewModel.termsAndConditions.map { it.id })
        // With no activity attached, the acceptance is still sent but no navigation happens.
        activity?.let { navigationEventHandler.navigateNext(it) }
    }

    private val resourceObserver = Observer<Resource<AppSettings>> { resource ->
        updateLinksFromResource(resource)
    }

    /**
     * Loading and error resources leave the previous link settings in place.
     */
    private fun updateLinksFromResource(resource: Resource<AppSettings>) {
        val settings = resource.data
        when (resource.status) {
            Status.SUCCESS -> {
                // Missing settings or flags turn external links off.
                isDocumentLinkAvailable =
                        settings?.agreementsFlags?.isDocumentLinkAvailable ?: false
                privacyPolicyUrl = settings?.agreementsFlags?.privacyPolicyUrl
                termsOfServiceUrl = settings?.agreementsFlags?.termsOfServiceUrl
            }
            else -> Unit
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View = inflater
            .inflate(R.layout.screen_terms, container, false)

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The click subscription is tied to the destroyed view's button, so it is released here.
        disposable?.dispose()
    }

    override fun onDetach() {
        // Leaving the privacy screen for good (not for the next screen) undoes the approval saved
        // on the terms screen and resets the privacy step, so acceptance must be repeated.
        if (viewModel.viewState.value?.screenType == ScreenType.PRIVACY_POLICY_SCREEN && isBeingDestroyed) {
            UserPreferences(viewModel.preferences).setTermsAndConditionsApproved(false)
            viewModel.resetPrivacyPolicy()
        }
    }

    override fun onAttach() {
        super.onAttach()
        ScreenTracker.setScreen(this)
        // Observing from onAttach means scene transitions are driven only while the controller is
        // attached.
        viewModel.viewState.observe(this, stateObserver)
    }

    /**
     * Requires container_switcher in the current view and an attached activity; if either is
     * absent, the non-null assertions throw NullPointerException.
     */
    private fun createScene(layoutId: Int): Scene {
        return Scene.getSceneForLayout(view?.findViewById<ViewGroup>(R.id.container_switcher)!!
            , layoutId
            , activity!!)
    }
}
