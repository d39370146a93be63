package terms

import I6.AppSettings
import I6.AppSettingsRepository
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository

/** The screens of the terms flow. */
enum class ScreenType { DEFAULT_DOCUMENTS_SCREEN, TERMS_AND_CONDITIONS_SCREEN, PRIVACY_POLICY_SCREEN }

/**
 * The terms flow. A signed-in driver gets the documents screen (links to both documents, one
 * accept); a new driver who is getting started with [getStartedType] reads the terms, then the
 * privacy policy, and goes on to the code screen of that type.
 */
class TermsViewModel(
    private val termsRepository: TermsAndConditionsRepository,
    settingsRepository: AppSettingsRepository,
    val preferences: SharedPreferences,
    getStartedType: String?
) : ViewModel() {

    data class ViewState(val screenType: ScreenType)

    /** What follows acceptance: the code screen when getting started, else submission to the server. */
    class NavigationFlags(private val getStartedType: String?) {
        /**
         * A null or empty type both mean a signed-in driver. Exactly one of the two flags is true.
         */
        fun isGetStartedRequired() = !getStartedType.isNullOrEmpty()

        fun isTermsSubmitRequired() = !isGetStartedRequired()
    }

    val navigationFlags = NavigationFlags(getStartedType)

    val settings: LiveData<Resource<AppSettings>> = settingsRepository.loadSettings()

    val terms: LiveData<Resource<List<TermsAndConditions>>> = termsRepository.documents

    private val state = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> get() = state

    var termsAndConditions: List<TermsAndConditions> = emptyList()
        private set

    /** The space for the footer shows under the document links when there are documents. */
    val isFooterVisible: Boolean get() = termsAndConditions.isNotEmpty()

    /** Sets the first screen for [view]'s flow, once. */
    fun initialize(view: View) {
        // Only the first call picks the screen. Later calls keep whatever screen the driver had
        // reached, such as the privacy policy.
        if (state.value == null) {
            state.value = ViewState(
                if (navigationFlags.isGetStartedRequired()) ScreenType.TERMS_AND_CONDITIONS_SCREEN
                else ScreenType.DEFAULT_DOCUMENTS_SCREEN
            )
        }
    }

    fun setTerms(terms: List<TermsAndConditions>) {
        // Set the documents before reading isFooterVisible. An empty list hides the footer.
        termsAndConditions = terms
    }

    /** The terms are read: the privacy policy comes next. */
    fun completeFlow() {
        // Observers of viewState get the new screen. Calling this again emits the same screen
        // again.
        state.value = ViewState(ScreenType.PRIVACY_POLICY_SCREEN)
    }

    /** Back to the terms, which must be read and continued again. */
    fun resetPrivacyPolicy() {
        // Going back discards the progress to the privacy policy, so the terms must be continued
        // again.
        state.value = ViewState(ScreenType.TERMS_AND_CONDITIONS_SCREEN)
    }

    /**
     * The ids are sent as given. The caller observes the returned result.
     */
    fun acceptTerms(ids: List<String>) = termsRepository.acceptDocs(ids)
}
