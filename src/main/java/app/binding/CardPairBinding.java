/*
 * Binds a CardView root that holds a title, a content layout, a subtitle, and two inner CardViews,
 * each with its own icon. Only bind is provided, taking a root inflated elsewhere. It looks up
 * seven children in a fixed order and either builds a binding with all seven or throws, naming the
 * first id it could not find. The root is exposed through getRoot, and the children through public
 * final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardPairBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final CardView headerCard;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final CardView footerCard;

    @NonNull
    public final ImageView footerIcon;

    /**
     * Private and reached only through bind, so the seven child fields are never null once
     * constructed.
     */
    private CardPairBinding(@NonNull CardView rootView, @NonNull TextView titleText,
                            @NonNull LinearLayout contentLayout, @NonNull TextView subtitleText,
                            @NonNull CardView headerCard, @NonNull ImageView headerIcon,
                            @NonNull CardView footerCard, @NonNull ImageView footerIcon) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.headerCard = headerCard;
        this.headerIcon = headerIcon;
        this.footerCard = footerCard;
        this.footerIcon = footerIcon;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardPairBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block with its id.
        int id;
        // Example: if all three text and layout views exist but header_card does not, id is
        // R.id.header_card at the break. The three icon and card lookups after it are skipped, and
        // the message names header_card.
        missingId: {
            id = R.id.pair_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.pair_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.pair_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Every lookup searches the whole tree below rootView, not inside headerCard. So
            // header_icon is found wherever it sits under the root, and is not required to be
            // inside this card.
            id = R.id.header_card;
            CardView headerCard = ViewBindings.findChildViewById(rootView, id);
            if (headerCard == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            // The footer pair is checked after the header pair. A layout missing both footer_card
            // and header_icon reports header_icon.
            id = R.id.footer_card;
            CardView footerCard = ViewBindings.findChildViewById(rootView, id);
            if (footerCard == null) {
                break missingId;
            }

            id = R.id.footer_icon;
            ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
            if (footerIcon == null) {
                break missingId;
            }

            // The root must be a CardView. The cast throws ClassCastException only after all seven
            // lookups have succeeded.
            return new CardPairBinding((CardView) rootView, titleText, contentLayout, subtitleText,
                    headerCard, headerIcon, footerCard, footerIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
