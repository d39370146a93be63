/*
 * Wraps an already inflated MaterialCardView root together with its icon, its thumbnail and its
 * title. Only bind is offered, so the caller supplies the root. bind checks the children in order
 * and throws, naming the first absent one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardImageBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final TextView titleText;

    private CardImageBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardView,
                             @NonNull ImageView iconView, @NonNull ImageView thumbnailView,
                             @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.thumbnailView = thumbnailView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardImageBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        missingId: {
            // The card field is the root itself, taken by cast rather than by lookup, because
            // findChildViewById searches only below rootView and never matches the root. A root of
            // another type throws ClassCastException here, before any child is checked.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.card_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The icon and the thumbnail are both ImageViews, told apart only by id. Using the
            // wrong id would bind the wrong image without any error.
            id = R.id.thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break missingId;
            }

            id = R.id.card_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView and cardView end up as the same object, so getRoot() and cardView can be
            // used interchangeably.
            return new CardImageBinding((MaterialCardView) rootView, cardView, iconView,
                    thumbnailView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
