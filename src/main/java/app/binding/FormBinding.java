package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;

/**
 * Binds the form layout; there is no inflate method, so the view must already exist and be passed
 * to bind.
 */
public final class FormBinding implements ViewBinding {
    public final AlphaButton cancelButton;
    public final LinearLayout actionRow;
    public final TextView errorText;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    private final RelativeLayout rootView;
    public final LoadingButton submitButton;
    public final AmountRowBinding summaryRow;
    public final MaterialToolbar toolbar;
    public final LinearLayout topSection;
    public final LinearLayout bottomSection;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView footerText;

    /**
     * Arguments are assigned by name in an order unlike the field declarations; keep this
     * signature and the call in bind in step when views change.
     */
    private FormBinding(RelativeLayout rootView, LinearLayout topSection, LinearLayout bottomSection, TextInputEditText nameInput, TextInputLayout nameLayout, TextInputEditText emailInput, TextInputLayout emailLayout, TextInputEditText passwordInput, TextInputLayout passwordLayout, AmountRowBinding summaryRow, TextView titleText, TextView subtitleText, AlphaButton cancelButton, LinearLayout actionRow, LoadingButton submitButton, TextView errorText, MaterialToolbar toolbar, TextView hintText, TextView footerText) {
        this.rootView = rootView;
        this.topSection = topSection;
        this.bottomSection = bottomSection;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.summaryRow = summaryRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cancelButton = cancelButton;
        this.actionRow = actionRow;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.toolbar = toolbar;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each required view is looked up in order and the first null ends the chain; id always names
     * the view that failed.
     */
    public static FormBinding bind(View rootView) {
        int id = R.id.top_section;
        LinearLayout topSection = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_section);
        if (topSection != null) {
            id = R.id.bottom_section;
            LinearLayout bottomSection = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_section);
            if (bottomSection != null) {
                id = R.id.name_input;
                TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.name_input);
                if (nameInput != null) {
                    id = R.id.name_layout;
                    TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.name_layout);
                    if (nameLayout != null) {
                        id = R.id.email_input;
                        TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.email_input);
                        if (emailInput != null) {
                            id = R.id.email_layout;
                            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.email_layout);
                            if (emailLayout != null) {
                                id = R.id.password_input;
                                TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.password_input);
                                if (passwordInput != null) {
                                    id = R.id.password_layout;
                                    TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.password_layout);
                                    if (passwordLayout != null) {
                                        id = R.id.summary_row;
                                        // summary_row is found as a plain View because it is an
                                        // included layout, then wrapped in its own binding below.
                                        View summaryRow = ViewBindings.findChildViewById(rootView, R.id.summary_row);
                                        if (summaryRow != null) {
                                            // Binds the included row before the remaining lookups;
                                            // if that row lacks one of its own views, its bind
                                            // throws and this chain never continues.
                                            AmountRowBinding binding = AmountRowBinding.bind(summaryRow);
                                            id = R.id.title_text;
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
                                            if (titleText != null) {
                                                id = R.id.subtitle_text;
                                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                                                if (subtitleText != null) {
                                                    id = R.id.cancel_button;
                                                    AlphaButton cancelButton = (AlphaButton) ViewBindings.findChildViewById(rootView, R.id.cancel_button);
                                                    if (cancelButton != null) {
                                                        id = R.id.action_row;
                                                        LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.action_row);
                                                        if (actionRow != null) {
                                                            id = R.id.submit_button;
                                                            LoadingButton submitButton = (LoadingButton) ViewBindings.findChildViewById(rootView, R.id.submit_button);
                                                            if (submitButton != null) {
                                                                id = R.id.error_text;
                                                                TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_text);
                                                                if (errorText != null) {
                                                                    // The generic toolbar id is resolved with a
                                                                    // descendant search, so with more than one such view
                                                                    // the match is whichever the search reaches first.
                                                                    id = R.id.toolbar;
                                                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                    if (toolbar != null) {
                                                                        id = R.id.hint_text;
                                                                        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, R.id.hint_text);
                                                                        if (hintText != null) {
                                                                            // The footer id has a form prefix, unlike the other
                                                                            // views, so it does not resolve to footer ids used
                                                                            // by other layouts.
                                                                            id = R.id.form_footer_text;
                                                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.form_footer_text);
                                                                            if (footerText != null) {
                                                                                // The root cast requires the form layout's top
                                                                                // element to be a RelativeLayout.
                                                                                return new FormBinding((RelativeLayout) rootView, topSection, bottomSection, nameInput, nameLayout, emailInput, emailLayout, passwordInput, passwordLayout, binding, titleText, subtitleText, cancelButton, actionRow, submitButton, errorText, toolbar, hintText, footerText);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a missing view; the resource name makes the failing view identifiable in
        // the crash message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
