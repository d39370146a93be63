/*
 * Inflates the validation-code dialog layout with no parent and exposes its icon, buttons,
 * commercial zone row, code field with its input layout and clear button, and progress bar. All
 * lookups run in the constructor against the inflated root, so every field is set once inflate
 * returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import io.parking.core.R;

/** The validation-code dialog's views (layout validation_dialog). */
public final class ValidationDialogBinding implements ViewBinding {
    private final View root;
    public final ImageView icon;
    public final Button buttonCancel;
    public final Button buttonConfirm;
    public final View commercialZoneLayout;
    public final TextView commercialZoneText;
    public final EditText validationCodeEditText;
    public final TextInputLayout validationTextInputLayout;
    public final ImageView clearButton;
    public final ProgressBar progressBar;

    /**
     * Every lookup uses the same root, so these ids must be unique across the whole dialog layout.
     */
    private ValidationDialogBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        buttonCancel = root.findViewById(R.id.button_cancel);
        buttonConfirm = root.findViewById(R.id.button_confirm);
        commercialZoneLayout = root.findViewById(R.id.commercial_zone_layout);
        commercialZoneText = root.findViewById(R.id.commercial_zone_text);
        validationCodeEditText = root.findViewById(R.id.validation_code_edit_text);
        validationTextInputLayout = root.findViewById(R.id.validation_text_input_layout);
        clearButton = root.findViewById(R.id.clear_button);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static ValidationDialogBinding inflate(LayoutInflater inflater) {
        // With no parent the inflated view comes back unattached, and getRoot hands that same view
        // to the caller, which decides where it is shown.
        return new ValidationDialogBinding(inflater.inflate(R.layout.validation_dialog, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
