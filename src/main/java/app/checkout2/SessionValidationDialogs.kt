/*
 * Runs the validation-code dialog shown while confirming a payment. showValidationDialog shows the
 * dialog and calls setUpValidationView, which themes it and hands its widgets to
 * setUpDialogListeners to wire the text field and the clear, cancel and confirm buttons. A confirm
 * click with a code that passes LocationTypeFormatter.isValidCode starts observeValidationResult,
 * which watches the view model's validation result and switches the spinner, confirm button and
 * error text by status. The controller's smsEnabled flag is shared by these functions: cancel sets
 * it, loading clears it, and a success is applied only while it is clear.
 */
package app.checkout2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import app.binding.ValidationDialogBinding
import app.confirmpayment.ConfirmPaymentController
import util.LocationTypeFormatter
import extensions.addDisposable
import extensions.clicks
import app.toast.ToastBuilder
import app.toast.ToastMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import io.parking.core.R
import io.parking.core.data.Status

@SuppressLint("CheckResult")
fun ConfirmPaymentController.observeValidationResult(
    code: String,
    alertDialog: AlertDialog,
    activity: Activity,
    textLayout: TextInputLayout,
    confirm: Button,
    progressIndicator: ProgressBar
) {


    // Each call asks for a new validation result and registers another observer tied to this
    // controller, so every accepted confirm click observes its own request.
    val validationLiveData = viewModel.validateCode(code)

    validationLiveData.observe(this, Observer { resource ->


        when (resource.status) {
            // While loading, outside touches cannot close the dialog, the spinner takes the
            // confirm button's place, and smsEnabled is cleared so that the coming success is
            // applied.
            Status.LOADING -> {
                alertDialog.setCanceledOnTouchOutside(false)
                progressIndicator.visibility = View.VISIBLE
                confirm.visibility = View.INVISIBLE
                smsEnabled = false

            }
            Status.SUCCESS -> {
                // If cancel ran after loading began, smsEnabled is true and a late success leaves
                // the quote and the code unchanged.
                if (!smsEnabled) {
                    resource.data?.let { validationResponse ->

                        viewModel.apply {
                            // The response id becomes the quote id and the entered code is stored
                            // alongside it.
                            setQuoteId(validationResponse.id)
                            setValidationCode(code)
                        }
                        alertDialog.dismiss()

                        val message = ToastMessage.fromText(
                            activity.resources.getString(R.string.validation_code_entered, code)
                        )
                        ToastBuilder(activity).setMessage(message).show()
                    }
                }
            }
            // On error the dialog stays open, with confirm visible again so the user can retry.
            Status.ERROR -> {
                progressIndicator.visibility = View.INVISIBLE
                confirm.visibility = View.VISIBLE
                textLayout.error = activity.resources.getString(R.string.validation_code_invalid)
            }
        }
    })
}

 /**
  * Returns without showing anything when the controller has no activity; the dialog is visible
  * before setUpValidationView wires it.
  */
 fun ConfirmPaymentController.showValidationDialog() {

    val currentActivity = activity
    if (currentActivity == null) {
        return
    }

    val builder = MaterialAlertDialogBuilder(currentActivity)
    val validationView = ValidationDialogBinding.inflate(currentActivity.layoutInflater)
    builder.setView(validationView.root)

    val alertDialog = builder.create()

    alertDialog.show()


    analyticsTracker.logEvent("create_session_validation")
    setUpValidationView(validationView, alertDialog, currentActivity)
}

@SuppressLint("CheckResult")
fun ConfirmPaymentController.setUpValidationView(
    alertView: ValidationDialogBinding,
    alertDialog: AlertDialog,
    activity: Activity
) {
    // The icon tint and both button texts follow the controller's themeColor.
    ImageViewCompat.setImageTintList(alertView.icon, ColorStateList.valueOf(themeColor))
    alertView.buttonCancel.setTextColor(themeColor)
    alertView.buttonConfirm.setTextColor(themeColor)
    // For a commercial zone, the zone block is set to light grey and its text takes the theme colour.
    if (args.getBoolean("isCommercialZoneSelected")) {
        alertView.commercialZoneLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.light_grey
            )
        )
        alertView.commercialZoneText.setTextColor(themeColor)
    }
    val textEntry = alertView.validationCodeEditText
    val textLayout = alertView.validationTextInputLayout
    val clearTextButton = alertView.clearButton
    val confirm = alertView.buttonConfirm
    val cancel = alertView.buttonCancel
    val progressIndicator = alertView.progressBar

    setUpDialogListeners(
        textEntry,
        textLayout,
        clearTextButton,
        confirm,
        activity,
        alertDialog,
        cancel,
        progressIndicator
    )
}

@SuppressLint("CheckResult")
fun ConfirmPaymentController.setUpDialogListeners(
    textEntry: EditText,
    textLayout: TextInputLayout,
    clearTextButton: ImageView,
    confirm: Button,
    activity: Activity,
    alert: AlertDialog,
    cancel: Button,
    progressIndicator: ProgressBar
) {
    textEntry.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // before is 0 only when no characters were replaced, so typing new text clears the
            // error while deleting characters leaves it shown.
            if (before == 0) {
                textLayout.error = ""
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    })

    clearTextButton.setOnClickListener {
        textEntry.text.clear()
        textLayout.error = ""
    }

    cancel.setOnClickListener {
        // Setting smsEnabled makes any success still in flight be ignored; the sms_enabled toast
        // is then shown.
        smsEnabled = true
        alert.dismiss()
        val toastyMessage = activity.resources.getString(R.string.sms_enabled)

        val message = ToastMessage.fromText(toastyMessage)
        ToastBuilder(activity).setMessage(message).show()

    }


    // The click subscription goes into compositeDisposable so it is disposed along with the
    // controller's other subscriptions.
    compositeDisposable.addDisposable(confirm.clicks().subscribe {
        // Outside touches may close the dialog again on each click; LOADING blocks them once a
        // request starts.
        alert.setCanceledOnTouchOutside(true)
        val code = textEntry.text.toString()
        // A code that fails the format check never reaches the view model; the error is shown
        // locally and confirm stays visible.
        if (LocationTypeFormatter.isValidCode(code)) {
            observeValidationResult(code, alert, activity, textLayout, confirm, progressIndicator)
        }
        else {
            showTextError(textLayout, activity.resources.getString(R.string.validation_code_invalid))
            progressIndicator.visibility = View.INVISIBLE
            confirm.visibility = View.VISIBLE
        }
    })
}

fun ConfirmPaymentController.showTextError(
    textLayout: TextInputLayout,
    text: String?
) {
    // In a commercial zone the error takes its own text style, set before the error text.
    if (args.getBoolean("isCommercialZoneSelected")) {
        textLayout.setErrorTextAppearance(R.style.CommercialErrorTextInputLayout)
    }
    textLayout.error = text
}
