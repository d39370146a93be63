/*
 * Binds the code_view layout, a RelativeLayout root holding a CodeImageView and a TextView. The
 * one-argument inflate forwards to the three-argument form with no parent, and that form inflates
 * the layout and passes the root to bind. bind looks up both children and throws, naming the first
 * one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.codeentry.CodeImageView;

public final class CodeImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CodeImageView codeImageView;

    @NonNull
    public final TextView textView;

    private CodeImageBinding(@NonNull RelativeLayout rootView,
                             @NonNull CodeImageView codeImageView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.codeImageView = codeImageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodeImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent from which to build LayoutParams, so the
        // root's layout_ attributes are not applied. The caller sets the params when it adds the
        // view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodeImageBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout's root whether or
        // not parent is null. Attaching happens only through the addView below.
        View root = inflater.inflate(R.layout.code_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodeImageBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // The image is checked before the text. If both are absent, only code_image_view is
        // reported.
        missingId: {
            id = R.id.code_image_view;
            CodeImageView codeImageView = ViewBindings.findChildViewById(rootView, id);
            if (codeImageView == null) {
                break missingId;
            }

            id = R.id.code_text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. The cast throws ClassCastException after both
            // lookups have succeeded.
            return new CodeImageBinding((RelativeLayout) rootView, codeImageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
