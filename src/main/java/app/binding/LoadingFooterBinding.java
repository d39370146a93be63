/*
 * Holds typed references to a title text, a subtitle text, a loading submit button, an error text
 * and a toolbar inside a RelativeLayout root. The only entry point is bind, which takes an
 * inflated tree, finds the five children in a fixed order, and returns the binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;

public final class LoadingFooterBinding implements ViewBinding {
    public final TextView errorText;
    /**
     * The title, subtitle, button and error views use ids prefixed with loading_, while the
     * toolbar uses the plain toolbar id.
     */
    public final TextView titleText;
    public final LoadingButton submitButton;
    private final RelativeLayout rootView;
    public final MaterialToolbar toolbar;
    public final TextView subtitleText;

    private LoadingFooterBinding(RelativeLayout rootView, TextView titleText, TextView subtitleText, LoadingButton submitButton, TextView errorText, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root is cast to RelativeLayout only when the binding is constructed, after all five
     * lookups succeed. A root of another type then fails with ClassCastException.
     */
    public static LoadingFooterBinding bind(View rootView) {
        int id = R.id.loading_title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.loading_title_text);
        if (titleText != null) {
            id = R.id.loading_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.loading_subtitle_text);
            if (subtitleText != null) {
                id = R.id.loading_submit_button;
                LoadingButton submitButton = ViewBindings.findChildViewById(rootView, R.id.loading_submit_button);
                if (submitButton != null) {
                    id = R.id.loading_error_text;
                    TextView errorText = ViewBindings.findChildViewById(rootView, R.id.loading_error_text);
                    if (errorText != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            return new LoadingFooterBinding((RelativeLayout) rootView, titleText, subtitleText, submitButton, errorText, toolbar);
                        }
                    }
                }
            }
        }
        // Example: if the title and subtitle are found but loading_submit_button is not, id still
        // equals R.id.loading_submit_button and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
