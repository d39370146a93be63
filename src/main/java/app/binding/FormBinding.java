/*
 * Holds typed references to the views of a form whose root is a RelativeLayout: three text inputs
 * each paired with a TextInputLayout, title, subtitle, hint and footer texts, cancel and submit
 * buttons, an error text, a toolbar, section containers and a nested summary row binding. The only
 * way to build it is bind, which takes an already inflated tree and looks up each required child
 * by id in a fixed order. bind wraps the summary row in its own AmountRowBinding and throws a
 * NullPointerException naming the first id it could not find.
 */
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

public final class FormBinding implements ViewBinding {
    public final AlphaButton cancelButton;
    public final LinearLayout actionRow;
    public final TextView errorText;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    /**
     * Returned by getRoot. It is the view passed to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final LoadingButton submitButton;
    /**
     * Binding for the summary_row child, created by AmountRowBinding.bind inside this class's
     * bind, so that row's own views are resolved in the same pass as the form's.
     */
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
    /**
     * Looked up under the id form_footer_text, not footer_text.
     */
    public final TextView footerText;

    /**
     * Private, so instances come only from bind. Parameters follow the lookup order in bind, not
     * the order in which the fields are declared, so adding a view means matching its position in
     * both the signature and the call.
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
     * Takes a view tree that is already inflated, since this class has no inflate method. Each of
     * the eighteen child ids is required and none is optional, so a layout that lacks any of them
     * cannot be bound here.
     */
    public static FormBinding bind(View rootView) {
        // id is reassigned before each lookup so that, when a check fails and control drops out of
        // the nesting, it still names the view that was not found.
        int id = R.id.top_section;
        LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
        if (topSection != null) {
            id = R.id.bottom_section;
            LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
            if (bottomSection != null) {
                id = R.id.name_input;
                TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
                if (nameInput != null) {
                    // The input and its layout are looked up by their own ids, and each must be
                    // present.
                    id = R.id.name_layout;
                    TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
                    if (nameLayout != null) {
                        id = R.id.email_input;
                        TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
                        if (emailInput != null) {
                            id = R.id.email_layout;
                            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
                            if (emailLayout != null) {
                                id = R.id.password_input;
                                TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
                                if (passwordInput != null) {
                                    id = R.id.password_layout;
                                    TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (passwordLayout != null) {
                                        id = R.id.summary_row;
                                        // Found as a plain View and then wrapped by
                                        // AmountRowBinding.bind straight away. Any exception
                                        // raised by that nested bind propagates before title_text
                                        // or any later id is checked.
                                        View summaryRow = ViewBindings.findChildViewById(rootView, R.id.summary_row);
                                        if (summaryRow != null) {
                                            AmountRowBinding binding = AmountRowBinding.bind(summaryRow);
                                            id = R.id.title_text;
                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = R.id.subtitle_text;
                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleText != null) {
                                                    id = R.id.cancel_button;
                                                    AlphaButton cancelButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (cancelButton != null) {
                                                        id = R.id.action_row;
                                                        LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
                                                        if (actionRow != null) {
                                                            id = R.id.submit_button;
                                                            LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (submitButton != null) {
                                                                id = R.id.error_text;
                                                                TextView errorText = ViewBindings.findChildViewById(rootView, id);
                                                                if (errorText != null) {
                                                                    id = R.id.toolbar;
                                                                    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                    if (toolbar != null) {
                                                                        id = R.id.hint_text;
                                                                        TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (hintText != null) {
                                                                            id = R.id.form_footer_text;
                                                                            TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerText != null) {
                                                                                // The RelativeLayout cast happens only here, after
                                                                                // all eighteen lookups succeed. A root of another
                                                                                // type with every child present therefore fails with
                                                                                // ClassCastException, not with the missing-view
                                                                                // error.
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
        // Reached only when some lookup returned null. Example: if every view through
        // password_layout is found but summary_row is not, id is R.id.summary_row and the message
        // ends with that resource's full name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
