/*
 * Binds the card_text layout, a MaterialCardView root with a single required TextView. inflate
 * builds the layout and hands its root to bind, which fails with a NullPointerException naming
 * card_text_view if that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardTextBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView textView;

    private CardTextBinding(@NonNull MaterialCardView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating with attachToRoot false returns the card itself and still uses parent for
        // layout params. addView attaches it only when attachToParent is true.
        View root = inflater.inflate(R.layout.card_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardTextBinding bind(@NonNull View rootView) {
        // Because only one view is required, the check throws directly instead of using the
        // labelled-block pattern of the larger bindings.
        int id = R.id.card_text_view;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a MaterialCardView, or this cast throws ClassCastException.
        return new CardTextBinding((MaterialCardView) rootView, textView);
    }
}
