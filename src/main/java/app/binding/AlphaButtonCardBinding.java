/*
 * Holds typed references to the views of the alpha_button_card layout: an icon, a badge, a title
 * and an AlphaButton under a RelativeLayout root. inflate builds the layout and passes its root to
 * bind. bind looks up each child by id in a fixed order and either returns a binding with all four
 * set or throws on the first absent one. The fields are final, so callers read the views through
 * them and reach the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;

public final class AlphaButtonCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AlphaButton actionButton;

    /**
     * Private, so the only way to get an instance is through bind, which calls this only after all
     * four lookups have returned non-null views.
     */
    private AlphaButtonCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
                                   @NonNull ImageView badgeView, @NonNull TextView titleText,
                                   @NonNull AlphaButton actionButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlphaButtonCardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // while parent still supplies the layout params. The addView that follows attaches the
        // root only when the caller asks for it.
        View root = inflater.inflate(R.layout.alpha_button_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlphaButtonCardBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Example: if icon_view is found but badge_view is not, id holds R.id.badge_view when the
        // break leaves the block. The message then names badge_view, and the title and button
        // lookups never run.
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = R.id.button_card_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            AlphaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
            // That check comes only after all four children have been found.
            return new AlphaButtonCardBinding((RelativeLayout) rootView, iconView, badgeView,
                    titleText, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
