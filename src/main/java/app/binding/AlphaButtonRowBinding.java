/*
 * Holds typed references to the alpha_button_row layout: an icon, a title, a badge, a subtitle and
 * an AlphaButton under a RelativeLayout root. It follows the same inflate-then-bind path as the
 * card variant, but it has an extra subtitle and checks the title before the badge. bind either
 * returns a binding with all five views set or throws on the first one it cannot find. No other
 * state is kept beyond these final fields.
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

public final class AlphaButtonRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AlphaButton actionButton;

    /**
     * Reached only from bind, so every field of a constructed binding is non-null.
     */
    private AlphaButtonRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
                                  @NonNull TextView titleText, @NonNull ImageView badgeView,
                                  @NonNull TextView subtitleText, @NonNull AlphaButton actionButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.badgeView = badgeView;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlphaButtonRowBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as this layout's root and
        // still lets parent size it. addView then attaches the root only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.alpha_button_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlphaButtonRowBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Lookups run in the order icon, title, badge, subtitle, button. If both the title and the
        // subtitle are absent, only row_title_text is reported, because the break happens at the
        // first null.
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.row_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            // The layout has two TextViews, and this one is required just like the title. A layout
            // without subtitle_text fails here even when the title was found.
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            AlphaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException after all
            // the lookups have succeeded.
            return new AlphaButtonRowBinding((RelativeLayout) rootView, iconView, titleText,
                    badgeView, subtitleText, actionButton);
        }
        // getResourceName gives the full package:type/entry name of the id that was left in id, so
        // the exception text identifies the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
