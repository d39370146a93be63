/*
 * Screen for editing the SMS phone number and the receipt and reminder switches. onCreate hands
 * the session id to SmsViewModel and subscribes to the activity-scoped CountrySelectViewModel.
 * onCreateView inflates the binding, and onViewCreated wires the views and then observes the view
 * model's ScreenEvent stream. Those events fill in the number, country and switches, toggle the
 * spinner, show errors, or remove the fragment tagged SMS_PREFERENCES_FRAGMENT. Confirm builds an
 * SmsSubmission from the phone field and the switches, and Cancel removes the screen the same way
 * a Close event does.
 */
package app.sms.settings

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import country.CountrySelectFragment
import country.CountrySelectViewModel
import app.binding.SettingsBinding
import flags.FlagHelper
import io.parking.core.data.user.UserType
import io.parking.core.ui.widgets.PhoneNumberEditText
import extensions.addTo
import extensions.throttledClicks
import views.disableFocus

class SmsSettingsFragment : BaseFragment() {
    /**
     * Stores the session id under KEY_SESSION_ID, where onCreate reads it back for the view model.
     */
    companion object Factory {
        fun newInstance(sessionId: Long): SmsSettingsFragment {
            return SmsSettingsFragment().apply {
                arguments = Bundle().apply {
                    putLong("KEY_SESSION_ID", sessionId)
                }
            }
        }
    }

    /**
     * Must be assigned before onCreate runs, because onCreate reads it and a lateinit read before
     * assignment throws.
     */
    lateinit var viewModel: SmsViewModel

    private var settingsHolder: SmsSettingsHolder? = null

    private var countryViewModel: CountrySelectViewModel? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so getBinding throws outside that
     * window.
     */
    private var binding: SettingsBinding? = null

    override var screenName = "account_SMS_settings"

    /**
     * Kept as a single instance so unobserveViewModel can remove the exact observer that was
     * added.
     */
    private val stateObserver = createStateObserver()

    // Receives the country picked in the country selection screen
    private val countryObserver = Observer<String> { newCountryIso ->
        onCountryChanged(newCountryIso)
    }

    private fun bindCountrySelection(b: SettingsBinding) {

        // The click subscription is collected in disposables alongside the cancel button's
        // subscription.
        disposables.addTo(
            b
                .selectCountryLayout
                .throttledClicks()
                .subscribe {
                    // Opens the picker over this screen, preselected with the phone field's
                    // current iso. addToBackStack lets Back return here. With no activity the
                    // click does nothing.
                    activity?.supportFragmentManager?.let { manager ->

                        val countryFragment = CountrySelectFragment.newInstance(b.phoneNumberEditText.iso)

                        manager
                            .beginTransaction()
                            .add(R.id.container, countryFragment, "COUNTRY_SELECTED_FRAGMENT")
                            .addToBackStack(null)
                            .commit()
                    }
                }
        )
    }

    private fun setupPhoneInput(editText: PhoneNumberEditText) {

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Blank text, including whitespace-only text, restores the white background. Any other
            // text makes the container transparent.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s !== null && !s.isBlank()) {
                    onPhoneTextEntered()
                } else {
                    onPhoneTextEmpty()
                }
            }
        })

        // Both focus and click raise the keyboard. lockPhoneFields later replaces this focus
        // listener.
        editText.setOnFocusChangeListener { v, hasFocus -> onPhoneFocusChanged(v, hasFocus) }
        editText.setOnClickListener { v -> onPhoneClicked(v) }
    }

    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            showKeyboard()
        }
    }

    private fun onPhoneClicked(v: View) {
        showKeyboard()
    }

    private fun submitPhone(phone: PhoneNumberEditText,
                            swReceipts: SwitchCompat,
                            swReminders: SwitchCompat) {

        // The submission is built only inside both callbacks, so nothing is sent unless both fire.
        // The full number is e164Prefix followed by the with-code value, and the switch states are
        // read at callback time.
        phone.setOnPhoneWithCode { phoneWithCode ->

            phone.setOnPhoneNational { phoneNational ->

                viewModel.submit(SmsSubmission(
                    phoneNational,
                    phone.e164Prefix + phoneWithCode,
                    swReceipts.isChecked,
                    swReminders.isChecked
                ))
            }
        }
    }

    private fun onCountryChanged(newCountryIso: String) {
        applyCountry(newCountryIso)
    }

    private fun createStateObserver(): Observer<ScreenEvent> {
        return Observer { model ->
            onStateChanged(model)
        }
    }

    /**
     * Event types not listed below are ignored.
     */
    private fun onStateChanged(model: ScreenEvent) {

        when(model) {

            is SmsUiModel -> {
                applyLoadedSettings(model)
            }

            is RestoredState -> {
                // Restores only the country and the number, and leaves the switches as they are,
                // unlike SmsUiModel.
                onUserLoaded(model)
            }

            is PhoneNumRequiredError -> {
                showError(R.string.phone_missing)
            }

            is NetworkError -> {
                showNetworkError()
            }

            is ShowProgress -> {
                showProgress()
            }

            is HideProgress -> {
                hideSpinner()
            }

            is Close -> {
                popSmsPreferencesFragment()
            }
        }
    }

    private fun hideClearButton() {
        getBinding().clearButton.setOnClickListener(null)
        getBinding().clearButton.visibility = View.INVISIBLE
    }

    /**
     * Throws if called after onDestroyView or before onCreateView.
     */
    private fun getBinding(): SettingsBinding {
        return binding!!
    }

    private fun setDefaultBackground() {
        activity?.let { act ->
            getBinding().container.setBackgroundColor(ContextCompat.getColor(act, R.color.white))
        }

    }

    private fun hideSpinner() {
        getBinding().progress.visibility = View.INVISIBLE
    }

    /**
     * Removes the fragment found by tag, not necessarily this instance. The state observer is
     * dropped only when that fragment exists; otherwise nothing happens.
     */
    private fun popSmsPreferencesFragment() {

        val manager = activity?.supportFragmentManager

        val smsFragment =
            activity
                ?.supportFragmentManager
                ?.findFragmentByTag("SMS_PREFERENCES_FRAGMENT")

        if (manager != null && smsFragment != null) {

            manager
                .beginTransaction()
                .remove(smsFragment)
                .commit()

            unobserveViewModel()
        }
    }

    /**
     * Country picking goes through selectCountryLayout instead; this only drops any listener on
     * countryButton.
     */
    private fun clearSelectCountryClick(b: SettingsBinding) {
        b.countryButton.setOnClickListener(null)
    }

    private fun onUserLoaded(model: RestoredState) {

        // Fields are locked before the values are applied, so a phone-type account sees its number
        // read-only.
        if (model.userType == UserType.PHONE) {
            lockPhoneFields()
        }

        applyCountry(model.countryIso)
        setPhoneText(model.phone)
    }

    private fun applyLoadedSettings(model: SmsUiModel) {

        if (model.userType == UserType.PHONE) {
            lockPhoneFields()
        }

        applyCountry(model.userIso)
        setPhoneText(model.mobileNationalNumber)

        getBinding().swReceipts.isChecked = model.smsReceiptsEnabled
        getBinding().swReminders.isChecked = model.smsRemindersEnabled
    }

    private fun showDefaultCountry() {
        showCountryFlag(viewModel.getDefaultIso())
    }

    // Accounts identified by phone can't change the number or country here
    private fun lockPhoneFields() {
        // The root view is needed by the focus listeners below; without a view, nothing is locked.
        val rootView = view ?: return

        TextViewCompat.setTextAppearance(getBinding().phoneNumberEditText,
                R.style.TextAppearance_StatusBarGray)

        getBinding().countryButtonImage.disableFocus()

        // The int focusable property exists only from API 26, so older devices fall back to
        // isFocusableInTouchMode. Each branch touches a different pair of views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getBinding().countryName.focusable = View.NOT_FOCUSABLE
            getBinding().selectCountryLayout.focusable = View.NOT_FOCUSABLE
        } else {
            getBinding().countryButtonImage.isFocusableInTouchMode = false
            getBinding().phoneNumberEditText.isFocusableInTouchMode = false
        }

        // Any focus change on these views clears focus from the whole tree, so none can keep
        // focus. This also replaces the keyboard focus listener set in setupPhoneInput.
        getBinding().countryName.setOnFocusChangeListener { _, _ -> rootView.clearFocus() }
        getBinding().phoneNumberEditText.setOnFocusChangeListener { _, _ -> rootView.clearFocus() }
        getBinding().countryButtonImage.setOnFocusChangeListener { _, _ -> rootView.clearFocus() }

        getBinding().selectCountryLayout.isClickable = false
        getBinding().selectCountryLayout.isFocusable = false

        hideClearButton()

        getBinding().phoneNumberEditText.isEnabled = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getBinding().countryName.focusable = View.NOT_FOCUSABLE
        } else {
            getBinding().countryName.isFocusableInTouchMode = false
        }

        getBinding().phoneNumberEditText.setCustomHint("")
    }

    /**
     * Both branches trigger the text watcher, so the background follows the new text.
     */
    private fun setPhoneText(text: String) {

        if (text.isEmpty()) {
            getBinding().phoneNumberEditText.text?.clear()
        } else {
            getBinding().phoneNumberEditText.setText(text)
        }
    }

    /**
     * Null or empty falls back to the view model's default iso. Otherwise the given iso is shown
     * as is.
     */
    private fun applyCountry(iso: String?) {

        if (iso.isNullOrEmpty()) {
            showDefaultCountry()
        } else {
            showCountryFlag(iso)
        }
    }

    private fun bindInputs(b: SettingsBinding) {

        with(b) {

            setupPhoneInput(phoneNumberEditText)

            setClearButtonListener(clearButton, phoneNumberEditText)

            setConfirmListener(btnConfirm, phoneNumberEditText, swReceipts, swReminders)
        }
    }

    /**
     * The default country is applied first, so the phone field has an iso before the picker can
     * read it.
     */
    private fun setupViews(b: SettingsBinding) {

        showDefaultCountry()

        clearSelectCountryClick(b)

        bindCountrySelection(b)

        bindInputs(b)

        setCancelListener(b.btnCancel)

        setSwitchListeners()
    }

    private fun clearBackgroundColor() {
        activity?.let {
            getBinding().container.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun showProgress() {
        getBinding().progress.visibility = View.VISIBLE
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so events stop when the view is destroyed and are delivered
        // again to a new view.
        viewModel.getState().observe(viewLifecycleOwner, stateObserver)
    }

    private fun unobserveViewModel() {
        viewModel.getState().removeObserver(stateObserver)
    }

    /**
     * The iso stored on the phone field is what the country picker receives as its preselection.
     * The cast throws if no activity is attached.
     */
    private fun showCountryFlag(iso: String) {

        getBinding().phoneNumberEditText.iso = iso

        getBinding().countryButtonImage.setImageDrawable(FlagHelper.getFlag(activity as Context, iso))
    }

    /**
     * These listeners only log analytics. Submission reads the switch states directly.
     */
    private fun setSwitchListeners() {

        getBinding().swReceipts.setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked) {
                analytics.logEvent("account_SMS_receipts_on")
            } else {
                analytics.logEvent("account_SMS_receipts_off")
            }
        }

        getBinding().swReminders.setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked) {
                analytics.logEvent("account_SMS_reminders_on")
            } else {
                analytics.logEvent("account_SMS_reminders_off")
            }
        }
    }

    private fun setClearButtonListener(clearButton: ImageView,
                                        editTextPhone: PhoneNumberEditText) {
        clearButton.setOnClickListener { view ->
            clearPhoneText(editTextPhone, view)
        }
    }

    /**
     * Clearing the text fires the text watcher, which restores the white background.
     */
    private fun clearPhoneText(editTextPhone: PhoneNumberEditText, view: View) {
        editTextPhone.text?.clear()
    }

    private fun setConfirmListener(confirmBtn: View,
                                    phone: PhoneNumberEditText,
                                    swReceipts: SwitchCompat,
                                    swReminders: SwitchCompat) {
        confirmBtn.setOnClickListener { view ->
            onConfirmClicked(phone, swReceipts, swReminders, view)
        }
    }

    private fun onConfirmClicked(
        phone: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat,
        view: View
    ) {
        submitPhone(phone, swReceipts, swReminders)
    }

    private fun setCancelListener(cancelBtn: View) {
        // Throttled, and it removes the screen exactly as a Close event does.
        disposables.addTo(cancelBtn.throttledClicks().subscribe {
            onCancelClicked()
        })
    }

    private fun onCancelClicked() {
        popSmsPreferencesFragment()
    }

    private fun onPhoneTextEmpty() {
        setDefaultBackground()
    }

    private fun onPhoneTextEntered() {
        clearBackgroundColor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the current country iso and the typed number under KEY_COUNTRY_ISO and KEY_PHONE.
        val iso = getBinding().phoneNumberEditText.iso
        val phone = getBinding().phoneNumberEditText.text.toString()
        outState.putString("KEY_COUNTRY_ISO", iso)
        outState.putString("KEY_PHONE", phone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are wired before observing, so the first event lands on configured listeners and
        // values.
        setupViews(getBinding())
        observeViewModel()

        showKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, no session id is passed on.
        arguments?.let { args ->
            viewModel.setSessionId(args.getLong("KEY_SESSION_ID"))
        }

        viewModel.setSettingsHolder(settingsHolder)

        // Activity scope shares this view model with CountrySelectFragment, so its pick reaches
        // countryObserver. The fragment itself is the owner because no view exists yet during
        // onCreate.
        activity?.let { act ->
            val model =
                    ViewModelProvider(act)[CountrySelectViewModel::class.java]

            countryViewModel = model
            model.getState().observe(this, countryObserver)
            return
        }

        // Reached only when activity is null, because the let block returns otherwise.
        throw Exception("Invalid Activity")

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        binding = SettingsBinding.inflate(inflater, container, false)

        return getBinding().root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
