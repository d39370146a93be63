/*
 * Binds a ConstraintLayout screen that holds a CodeField, an EditText, label and caption texts, an
 * AlphaButton, a subtitle, a MaterialToolbar and a LoadingButton. Only bind exists, so the root
 * comes from the caller. bind checks the eight children in a fixed order and either returns a
 * binding with every field set or throws, naming the first id it cannot resolve. The fields are
 * final and set once, in the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.codeentry.CodeField;

public final class CodeEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CodeField codeField;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final AlphaButton actionButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final LoadingButton loadingButton;

    /**
     * Reached only from bind after every lookup has succeeded, so none of the eight references is
     * null.
     */
    private CodeEntryBinding(@NonNull ConstraintLayout rootView, @NonNull CodeField codeField,
                             @NonNull EditText editText, @NonNull TextView labelText,
                             @NonNull TextView captionText, @NonNull AlphaButton actionButton,
                             @NonNull TextView subtitleText, @NonNull MaterialToolbar toolbar,
                             @NonNull LoadingButton loadingButton) {
        this.rootView = rootView;
        this.codeField = codeField;
        this.editText = editText;
        this.labelText = labelText;
        this.captionText = captionText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.loadingButton = loadingButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodeEntryBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Lookups run in the order code_field, edit_text, label_text, caption_text,
        // code_action_button, code_subtitle_text, toolbar, code_loading_button. Example: with
        // edit_text absent, id is R.id.edit_text at the break. The six later lookups are skipped,
        // and the message names edit_text.
        missingId: {
            id = R.id.code_field;
            CodeField codeField = ViewBindings.findChildViewById(rootView, id);
            if (codeField == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // This id is specific to this layout. The card and row bindings find their AlphaButton
            // under action_button instead.
            id = R.id.code_action_button;
            AlphaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.code_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // R.id.toolbar is the same constant that other bindings use, and it resolves here
            // because the search is limited to views below this root.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This is the last check. Even a layout correct in every other view fails here if the
            // LoadingButton is absent.
            id = R.id.code_loading_button;
            LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The cast throws ClassCastException only after
            // all eight children were found.
            return new CodeEntryBinding((ConstraintLayout) rootView, codeField, editText, labelText,
                    captionText, actionButton, subtitleText, toolbar, loadingButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
